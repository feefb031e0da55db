/*
 * Contract for looking up a system user's User record by user id.
 */
package com.samsung.user;

import com.samsung.user.entity.User;

public interface SystemUsersService {
    User findSystemUser(String userId);
}
