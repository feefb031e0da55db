/*
 * Reads and updates user rows through MyBatis: a query by condition map, a general update, and a
 * separate privacy-policy update.
 */
package com.samsung.user.dao;

import com.samsung.user.entity.User;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Repository;

@Repository
public class UserDao {
    private final SqlSession sqlSession;

    public UserDao(SqlSession sqlSession) {
        this.sqlSession = sqlSession;
    }

    /**
     * Returns an empty list when nothing matches, and findSystemUser relies on that.
     */
    public List<User> getUserList(Map<String, Object> condition) {
        return sqlSession.selectList("selectUserList", condition);
    }

    public void update(User user) {
        sqlSession.update("updateUser", user);
    }

    public void updateUserPrivacyPolicy(User user) {
        sqlSession.update("updateUserPrivacyPolicy", user);
    }
}
