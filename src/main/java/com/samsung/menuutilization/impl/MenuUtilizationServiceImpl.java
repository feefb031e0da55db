/*
 * Spring service that passes each call unchanged to MenuUtilizationDao and returns the DAO's
 * result. The two delete methods and the insert run inside a Spring-managed transaction through
 * @Transactional. The read methods do not declare a transaction of their own.
 */
package com.samsung.menuutilization.impl;

import com.samsung.menuutilization.MenuUtilizationService;
import com.samsung.menuutilization.dao.MenuUtilizationDao;
import com.samsung.menuutilization.entity.MenuUtilization;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MenuUtilizationServiceImpl implements MenuUtilizationService {

    /**
     * The only collaborator; it is set once by constructor injection and never reassigned, so
     * every method depends on it.
     */
    private final MenuUtilizationDao menuUtilizationDao;

    public MenuUtilizationServiceImpl(MenuUtilizationDao menuUtilizationDao) {
        this.menuUtilizationDao = menuUtilizationDao;
    }


    @Override
    public List<MenuUtilization> getMenuUtilizationList(String periodFlag, String startDate, String endDate) {
        return menuUtilizationDao.getMenuUtilizationList(periodFlag, startDate, endDate);
    }

    /**
     * The transaction boundary sits here, so if the DAO delete throws an unchecked exception,
     * Spring rolls back whatever the delete changed.
     */
    @Override
    @Transactional
    public void deleteExpiredRetentionPeriod(String targetMonth) {
        menuUtilizationDao.deleteExpiredRetentionPeriod(targetMonth);
    }

    @Override
    @Transactional
    public void deleteMenuUtilizationByBatchTargetDate(String targetDate) {
        menuUtilizationDao.deleteMenuUtilizationByBatchTargetDate(targetDate);
    }

    /**
     * The condition map reaches the DAO as given, so the keys it needs are whatever the DAO query
     * reads.
     */
    @Override
    public List<MenuUtilization> getMenuUtilizeDtListForBatch(Map<String, Object> condition) {
        return menuUtilizationDao.getMenuUtilizeDtListForBatch(condition);
    }

    @Override
    public List<MenuUtilization> getMenuUtilizeMmListForBatch(Map<String, Object> condition) {
        return menuUtilizationDao.getMenuUtilizeMmListForBatch(condition);
    }

    /**
     * Runs in its own transaction when the caller has none; a failing insert is rolled back rather
     * than left partly applied.
     */
    @Override
    @Transactional
    public void insertMenuUtilization(MenuUtilization menuUtilization) {
        menuUtilizationDao.insertMenuUtilization(menuUtilization);
    }
}
