/*
 * Deletes and queries workgroup-role rows through MyBatis. The deleteWorkgroupRole statement
 * serves both deletes, receiving either a userRoleId or a thruDate key.
 */
package com.samsung.workgroup.dao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Repository;

@Repository
public class WorkgroupRoleDao {
    private final SqlSession sqlSession;

    public WorkgroupRoleDao(SqlSession sqlSession) {
        this.sqlSession = sqlSession;
    }

    public void deleteWorkgroupRoleByUserRoleId(String userRoleId) {
        // Map.of throws NullPointerException for a null userRoleId, before any SQL runs.
        sqlSession.delete("deleteWorkgroupRole", Map.of("userRoleId", userRoleId));
    }

    /**
     * 유효기간(yyyyMMdd)이 지난 업무그룹 역할 삭제.
     */
    public void deleteWorkgroupRoleByThruDate(String thruDate) {
        sqlSession.delete("deleteWorkgroupRole", Map.of("thruDate", thruDate));
    }

    /**
     * 유효기간이 해당일(yyyyMMdd)에 끝나는 사용자 ID 목록.
     */
    public List<String> getExpiredUserIdListFromWorkgroupRole(String thruDate) {
        // Returns user IDs rather than role rows, so the result can be merged with the ID lists
        // from the user-role and user-menu DAOs.
        return sqlSession.selectList("selectExpiredUserIdListFromWorkgroupRole", Map.of("thruDate", thruDate));
    }
}
