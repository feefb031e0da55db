/*
 * Declares the menu usage statistics operations: a period and date-range lookup for display, and
 * batch steps that purge old rows, clear a target date, read daily or monthly aggregates and
 * insert rows.
 */
package com.samsung.menuutilization;

import com.samsung.menuutilization.entity.MenuUtilization;

import java.util.List;
import java.util.Map;

public interface MenuUtilizationService {

    List<MenuUtilization> getMenuUtilizationList(String periodFlag, String startDate, String endDate);

    void deleteExpiredRetentionPeriod(String targetMonth);

    void deleteMenuUtilizationByBatchTargetDate(String targetDate);

    List<MenuUtilization> getMenuUtilizeDtListForBatch(Map<String, Object> condition);

    List<MenuUtilization> getMenuUtilizeMmListForBatch(Map<String, Object> condition);

    void insertMenuUtilization(MenuUtilization menuUtilization);

}
