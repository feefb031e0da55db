/*
 * Role service that hands a user ID straight to UserRoleDao to delete that user's role rows, with
 * no checks of its own.
 */
package com.samsung.role.impl;

import com.samsung.role.RoleService;
import com.samsung.role.dao.UserRoleDao;

import org.springframework.stereotype.Service;

@Service
public class RoleServiceImpl implements RoleService {
    private final UserRoleDao userRoleDao;

    public RoleServiceImpl(UserRoleDao userRoleDao) {
        this.userRoleDao = userRoleDao;
    }

    @Override
    public void deleteUserRoleByUserId(String userId) {
        userRoleDao.deleteUserRoleByUserId(userId);
    }
}
