/*
 * Spring service for custom departments and their mappings to department codes. It mostly
 * delegates to CustomDepartmentDao, but some lookups and the mapping insert go straight through
 * the MyBatis SqlSession by statement id. Reads fetch a department and attach its mappings. Writes
 * look up existing rows first, so inserts skip records already stored and updates change only
 * chosen fields. Moves and deletes act on the rows returned by getDeptListByParentId, and every
 * write method runs in a transaction.
 */
package com.samsung.department.impl;

import com.samsung.department.CustomDepartmentService;
import com.samsung.department.dao.CustomDepartmentDao;
import com.samsung.department.dto.DepartmentMoveDto;
import com.samsung.department.entity.CustomDepartment;
import com.samsung.department.entity.DepartmentMapping;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CustomDepartmentServiceImpl implements CustomDepartmentService {
    /**
     * Parameter-map key for queries, and also the column key read from each row map in moveDept
     * and deleteCustomDept.
     */
    private static final String SELF_DEPT_CODE = "selfDeptCode";
    private final SqlSession sqlSession;
    private final CustomDepartmentDao customDepartmentDao;

    public CustomDepartmentServiceImpl(SqlSession sqlSession, CustomDepartmentDao customDepartmentDao) {
        this.sqlSession = sqlSession;
        this.customDepartmentDao = customDepartmentDao;
    }

    @Override
    public List<CustomDepartment> getCustomDeptList() {
        return customDepartmentDao.getCustomDeptList();
    }

    @Override
    public List<CustomDepartment> getCustomDeptSubList(String selfDeptCode) {
        return customDepartmentDao.getCustomDeptSubList(selfDeptCode);
    }

    @Override
    public CustomDepartment getCustomDeptInfo(String selfDeptCode) {
        // Map.of rejects a null value, so a null code throws NullPointerException before any query
        // runs.
        CustomDepartment dept = customDepartmentDao.getDepartmentSelf(Map.of(SELF_DEPT_CODE, selfDeptCode));
        if (dept == null) {
            return null;
        }
        // Mappings are loaded with the code stored on the fetched row, not the caller's argument.
        List<DepartmentMapping> mappings = customDepartmentDao.getDeptMappingList(dept.getSelfDeptCode());
        dept.setMappings(mappings);
        return dept;
    }

    @Override
    public List<DepartmentMapping> getDeptMappingList(String selfDeptCode) {
        return customDepartmentDao.getDeptMappingList(selfDeptCode);
    }

    @Transactional
    @Override
    public void insertCustomDept(CustomDepartment dept) {
        CustomDepartment loadDept = sqlSession.selectOne("selectCustomDepartmentList", Map.of(SELF_DEPT_CODE, dept.getSelfDeptCode()));
        // An existing department with the same code makes this a silent no-op.
        if (loadDept == null) {
            customDepartmentDao.insertCustomDept(dept);
        }
    }

    @Override
    @Transactional
    public void insertDeptMapping(List<DepartmentMapping> deptMapping, String selfDeptCode) {
        List<DepartmentMapping> mappings = customDepartmentDao.getDeptMappingList(selfDeptCode);
        // Only the keys matter here; putIfAbsent keeps the first mapping seen for each deptCode.
        Map<String, DepartmentMapping> map = new HashMap<>();
        for (DepartmentMapping m : mappings) {
            map.putIfAbsent(m.getDeptCode(), m);
        }

        for (DepartmentMapping mapping : deptMapping) {
            // A mapping whose deptCode is already stored for this department is skipped.
            if (map.get(mapping.getDeptCode()) == null) {
                // This writes onto the caller's object, so its selfDeptCode is overwritten before
                // the insert.
                mapping.setSelfDeptCode(selfDeptCode);
                sqlSession.insert("insertDeptMapping", mapping);
            }
        }

    }

    @Transactional
    @Override
    public void updateCustomDept(CustomDepartment dept) {
        CustomDepartment loadDept = sqlSession.selectOne("selectCustomDepartmentList", Map.of(SELF_DEPT_CODE, dept.getSelfDeptCode()));
        // If the department is missing, nothing happens; otherwise fields not copied below keep
        // their stored values.
        if (loadDept != null) {
            loadDept.setDeptSequence(dept.getDeptSequence());
            loadDept.setDescription(dept.getDescription());
            loadDept.setSelfDeptName(dept.getSelfDeptName());
            customDepartmentDao.updateCustomDept(loadDept);
        }
    }

    @Transactional
    @Override
    public void moveDept(DepartmentMoveDto moveDeptDto) {
        // The child rows are read before the parent change below is written.
        List<Map<String, String>> deptMapList = customDepartmentDao.getDeptListByParentId(moveDeptDto.getTargetId());

        customDepartmentDao.updateDeptUpperDeptCode(moveDeptDto);
        int parentDeptLevel = moveDeptDto.getNewParentDeptLevel();
        Date lastModDatetime = moveDeptDto.getLastModDatetime();
        String lastModrId = moveDeptDto.getLastModrId();
        for (Map<String, String> deptMap : deptMapList) {
            // For example, a parent level of 2 and sortSequence "3" give 5. A null or non-numeric
            // sortSequence throws NumberFormatException, and Spring rolls back the transaction by
            // default for such runtime exceptions.
            int newDeptLevel = parentDeptLevel + Integer.parseInt(deptMap.get("sortSequence"));
            customDepartmentDao.updateDeptSequence(deptMap.get(SELF_DEPT_CODE), newDeptLevel, lastModDatetime, lastModrId);
        }
    }

    @Transactional
    @Override
    public void deleteCustomDept(String selfDeptCode) {
        List<Map<String, String>> deptMapList = customDepartmentDao.getDeptListByParentId(selfDeptCode);
        // All mappings for the listed departments are removed before any department row is
        // deleted.
        for (Map<String, String> deptMap : deptMapList) {
            customDepartmentDao.deleteDeptMapping(Map.of(SELF_DEPT_CODE, deptMap.get(SELF_DEPT_CODE)));
        }

        for (Map<String, String> deptMap : deptMapList) {
            customDepartmentDao.deleteCustomDept(deptMap.get(SELF_DEPT_CODE));
        }
    }

    @Transactional
    @Override
    public void deleteDeptMapping(String selfDeptCode, String deptCode) {
        // Both keys are given, so only one pairing of department and code is removed.
        customDepartmentDao.deleteDeptMapping(Map.of(SELF_DEPT_CODE, selfDeptCode, "deptCode", deptCode));
    }
}
