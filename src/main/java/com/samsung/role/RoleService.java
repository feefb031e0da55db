/*
 * Contract for deleting the user-role assignments recorded under a given user id.
 */
package com.samsung.role;

public interface RoleService {
    void deleteUserRoleByUserId(String userId);
}
