/*
 * Reads department rows from a separate source through MyBatis, either all of them or only those
 * under a given upper department code, with no writes.
 */
package com.samsung.department.dao;

import com.samsung.department.entity.KnoxDepartment;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Repository;

@Repository
public class KnoxDepartmentDao {
    private final SqlSession sqlSession;

    public KnoxDepartmentDao(SqlSession sqlSession) {
        this.sqlSession = sqlSession;
    }

    public List<KnoxDepartment> getKnoxDepartmentList() {
        return sqlSession.selectList("selectKnoxDepartmentList");
    }

    public List<KnoxDepartment> getKnoxDepartmentListByUpperCode(String upperDeptCode) {
        // Map.of throws NullPointerException for a null upperDeptCode.
        return sqlSession.selectList("selectKnoxDepartmentListByUpperCode", Map.of("upperDeptCode", upperDeptCode));
    }
}
