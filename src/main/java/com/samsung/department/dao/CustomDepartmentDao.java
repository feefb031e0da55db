/*
 * Reads and writes custom department rows through MyBatis mapped statements, passing either the
 * entity itself or a small map of named parameters as the statement argument. Reads cover the full
 * list, the children of a parent code, a single department, its mappings, and children returned as
 * plain string maps. Writes cover insert, update, moving a department under a new parent,
 * resequencing and deleting. The methods share only the injected session and keep no state between
 * calls.
 */
package com.samsung.department.dao;

import com.samsung.department.dto.DepartmentMoveDto;
import com.samsung.department.entity.CustomDepartment;
import com.samsung.department.entity.DepartmentMapping;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Repository;

@Repository
public class CustomDepartmentDao {
    private final SqlSession sqlSession;

    /**
     * One statement id serves both the full list and the single lookup in getDepartmentSelf, so
     * which rows it returns depends on the parameters given.
     */
    private static final String SELECT_CUSTOM_DEPARTMENT_LIST = "selectCustomDepartmentList";
    private static final String SELF_DEPT_CODE = "selfDeptCode";

    public CustomDepartmentDao(SqlSession sqlSession) {
        this.sqlSession = sqlSession;
    }

    public List<CustomDepartment> getCustomDeptList() {
        return sqlSession.selectList(SELECT_CUSTOM_DEPARTMENT_LIST);
    }

    public List<CustomDepartment> getCustomDeptSubList(String selfDeptCode) {
        Map<String, Object> condition = new HashMap<>();
        condition.put("upperSelfDeptCode", selfDeptCode);
        return sqlSession.selectList("selectCustomDepartmentSubList", condition);
    }

    public CustomDepartment getDepartmentSelf(Map<String, Object> condition) {
        // selectOne fails if more than one row comes back, so the condition must narrow the list
        // to one department; no match returns null.
        return sqlSession.selectOne(SELECT_CUSTOM_DEPARTMENT_LIST, condition);
    }

    public List<DepartmentMapping> getDeptMappingList(String selfDeptCode) {
        Map<String, Object> condition = new HashMap<>();
        condition.put(SELF_DEPT_CODE, selfDeptCode);
        return sqlSession.selectList("selectDeptMapping", condition);
    }

    public List<Map<String, String>> getDeptListByParentId(String targetId) {
        // Map.of rejects null values, so a null targetId throws NullPointerException before the
        // query runs.
        return sqlSession.selectList("selectDeptListByParentId", Map.of(SELF_DEPT_CODE, targetId));
    }

    public void insertCustomDept(CustomDepartment dept) {
        sqlSession.insert("insertCustomDepartment", dept);
    }

    public void updateCustomDept(CustomDepartment dept) {
        sqlSession.update("updateCustomDepartment", dept);
    }

    public void updateDeptUpperDeptCode(DepartmentMoveDto moveDeptDto) {
        sqlSession.update("updateDeptUpperDeptCode", moveDeptDto);
    }

    public void updateDeptSequence(String selfDeptCode, int newDeptLevel, Date lastModDatetime, String lastModrId) {
        // Every value goes through Map.of, so any null argument, including the date or modifier
        // id, throws before the update.
        sqlSession.update("updateDeptSequence", Map.of(
                SELF_DEPT_CODE, selfDeptCode,
                "newDeptLevel", newDeptLevel,
                "lastModDatetime", lastModDatetime,
                "lastModrId", lastModrId));
    }

    public void deleteCustomDept(String selfDeptCode) {
        sqlSession.delete("deleteCustomDepartment", Map.of(SELF_DEPT_CODE, selfDeptCode));
    }

    public void deleteDeptMapping(Map<String, Object> condition) {
        sqlSession.delete("deleteDeptMapping", condition);
    }
}
