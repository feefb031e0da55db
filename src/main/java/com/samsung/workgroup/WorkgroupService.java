/*
 * Contract for deleting user-menu grants by user id and workgroup roles by user-role id.
 */
package com.samsung.workgroup;

public interface WorkgroupService {
    void deleteUserMenuByUserId(String userId);

    void deleteWorkgroupRoleByUserRoleId(String userRoleId);
}
