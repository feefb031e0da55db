/*
 * Loads the department records used for LDAP synchronization with a single read-only mapped
 * statement that takes no parameters.
 */
package com.samsung.department.dao;

import com.samsung.department.entity.KnoxDepartmentSync;

import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Repository;

@Repository
public class KnoxDepartmentSyncDao {
    private final SqlSession sqlSession;


    public KnoxDepartmentSyncDao(SqlSession sqlSession) {
        this.sqlSession = sqlSession;
    }

    public List<KnoxDepartmentSync> getDeptLDAPSyncList() {
        // Passing null supplies no parameter object to the statement.
        return sqlSession.selectList("selectDepartmentLDAPSyncList", null);
    }
}
