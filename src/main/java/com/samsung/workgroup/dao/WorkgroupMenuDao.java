/*
 * Deletes and queries user-menu rows through MyBatis. Both delete methods share the deleteUserMenu
 * statement and pass either a userId or a thruDate key.
 */
package com.samsung.workgroup.dao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Repository;

@Repository
public class WorkgroupMenuDao {
    private final SqlSession sqlSession;

    public WorkgroupMenuDao(SqlSession sqlSession) {
        this.sqlSession = sqlSession;
    }

    public void deleteUserMenuByUserId(String userId) {
        // Map.of throws NullPointerException for a null userId before the statement runs.
        sqlSession.delete("deleteUserMenu", Map.of("userId", userId));
    }

    /**
     * 유효기간(yyyyMMdd)이 지난 사용자 메뉴 삭제.
     */
    public void deleteUserMenuByThruDate(String thruDate) {
        sqlSession.delete("deleteUserMenu", Map.of("thruDate", thruDate));
    }

    /**
     * 유효기간이 해당일(yyyyMMdd)에 끝나는 사용자 ID 목록.
     */
    public List<String> getExpiredUserIdListFromUserMenu(String thruDate) {
        // thruDate is a yyyyMMdd string, for example 20240131; the SQL decides which rows count as
        // expiring on it.
        return sqlSession.selectList("selectExpiredUserIdListFromUserMenu", Map.of("thruDate", thruDate));
    }
}
