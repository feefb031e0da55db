/*
 * Declares the operations on user-defined departments. Callers can read the full list, the
 * children of one department, a single department and its mappings. They can also insert, update,
 * move and delete departments and mappings, each keyed by a self department code.
 */
package com.samsung.department;

import com.samsung.department.dto.DepartmentMoveDto;
import com.samsung.department.entity.CustomDepartment;
import com.samsung.department.entity.DepartmentMapping;

import java.util.List;

public interface CustomDepartmentService {
    List<CustomDepartment> getCustomDeptList();
    List<CustomDepartment> getCustomDeptSubList(String selfDeptCode);
    CustomDepartment getCustomDeptInfo(String selfDeptCode);
    List<DepartmentMapping> getDeptMappingList(String selfDeptCode);
    void insertCustomDept(CustomDepartment dept);
    void insertDeptMapping(List<DepartmentMapping> deptMapping, String selfDeptCode);
    void moveDept(DepartmentMoveDto moveDept);
    void updateCustomDept(CustomDepartment dept);
    void deleteCustomDept(String selfDeptCode);
    void deleteDeptMapping(String selfDeptCode, String deptCode);
}
