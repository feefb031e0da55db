/*
 * Workgroup service that forwards deletes to two DAOs. User-menu rows, selected by user ID, go to
 * WorkgroupMenuDao, and workgroup-role rows, selected by user-role ID, go to WorkgroupRoleDao.
 * Each method makes exactly one DAO call and returns nothing.
 */
package com.samsung.workgroup.impl;

import com.samsung.workgroup.WorkgroupService;
import com.samsung.workgroup.dao.WorkgroupMenuDao;
import com.samsung.workgroup.dao.WorkgroupRoleDao;

import org.springframework.stereotype.Service;

@Service
public class WorkgroupServiceImpl implements WorkgroupService {
    private final WorkgroupMenuDao workgroupMenuDao;
    private final WorkgroupRoleDao workgroupRoleDao;

    public WorkgroupServiceImpl(WorkgroupMenuDao workgroupMenuDao, WorkgroupRoleDao workgroupRoleDao) {
        this.workgroupMenuDao = workgroupMenuDao;
        this.workgroupRoleDao = workgroupRoleDao;
    }

    @Override
    public void deleteUserMenuByUserId(String userId) {
        workgroupMenuDao.deleteUserMenuByUserId(userId);
    }

    @Override
    public void deleteWorkgroupRoleByUserRoleId(String userRoleId) {
        workgroupRoleDao.deleteWorkgroupRoleByUserRoleId(userRoleId);
    }
}
