/*
 * Deletes and queries user-role rows through MyBatis. Both delete methods share the deleteUserRole
 * statement and differ only in which single key the parameter map carries: userId or thruDate.
 */
package com.samsung.role.dao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Repository;

@Repository
public class UserRoleDao {
    private final SqlSession sqlSession;

    public UserRoleDao(SqlSession sqlSession) {
        this.sqlSession = sqlSession;
    }

    public void deleteUserRoleByUserId(String userId) {
        // Map.of rejects null values, so a null userId throws NullPointerException before the
        // statement runs.
        sqlSession.delete("deleteUserRole", Map.of("userId", userId));
    }

    /**
     * 유효기간(yyyyMMdd)이 지난 사용자 역할 삭제.
     */
    public void deleteUserRoleByThruDate(String thruDate) {
        sqlSession.delete("deleteUserRole", Map.of("thruDate", thruDate));
    }

    /**
     * 유효기간이 해당일(yyyyMMdd)에 끝나는 사용자 ID 목록.
     */
    public List<String> getExpiredUserIdListFromUserRole(String thruDate) {
        return sqlSession.selectList("selectExpiredUserIdListFromUserRole", Map.of("thruDate", thruDate));
    }
}
