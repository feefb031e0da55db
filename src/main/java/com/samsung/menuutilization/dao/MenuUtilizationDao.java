/*
 * Runs menu utilization reads and writes as named MyBatis statements on an injected SqlSession,
 * wrapping plain arguments in parameter maps whose keys the mapped statements read.
 */
package com.samsung.menuutilization.dao;

import com.samsung.menuutilization.entity.MenuUtilization;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Repository;

@Repository
public class MenuUtilizationDao {

    private final SqlSession sqlSession;

    public MenuUtilizationDao(SqlSession sqlSession) {
        this.sqlSession = sqlSession;
    }

    public List<MenuUtilization> getMenuUtilizationList(String periodFlag, String startDate, String endDate) {

        // Hyphens are stripped from both dates, so a dashed date string reaches the query as
        // digits only; a null start or end date throws NullPointerException at replace.
        Map<String, Object> condition = new HashMap<>();
        condition.put("periodFlag", periodFlag);
        condition.put("startDate", startDate.replace("-", ""));
        condition.put("endDate", endDate.replace("-", ""));

        return sqlSession.selectList("selectMenuUtilizationList", condition);
    }

    public void deleteExpiredRetentionPeriod(String targetMonth) {
        // Map.of rejects null values, so a null targetMonth throws NullPointerException before any
        // delete runs; the same holds for targetDate below.
        sqlSession.delete("deleteExpiredRetentionPeriod", Map.of("targetMonth", targetMonth));
    }

    public void deleteMenuUtilizationByBatchTargetDate(String targetDate) {
        sqlSession.delete("deleteMenuUtilizationByBatchTargetDate", Map.of("targetDate", targetDate));
    }

    /**
     * The caller builds the condition map, and it is passed to the statement unchanged.
     */
    public List<MenuUtilization> getMenuUtilizeDtListForBatch(Map<String, Object> condition) {
        return sqlSession.selectList("selectMenuUtilizeDtListForBatch", condition);
    }

    public List<MenuUtilization> getMenuUtilizeMmListForBatch(Map<String, Object> condition) {
        return sqlSession.selectList("selectMenuUtilizeMmListForBatch", condition);
    }

    public void insertMenuUtilization(MenuUtilization menuUtilization) {
        sqlSession.insert("insertMenuUtilization", menuUtilization);
    }

}
