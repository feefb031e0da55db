/*
 * Declares two read-only department lookups: a full list, or the departments under one upper code.
 */
package com.samsung.department;

import com.samsung.department.entity.KnoxDepartment;

import java.util.List;

public interface KnoxDepartmentService {
    List<KnoxDepartment> getKnoxDepartmentList();
    List<KnoxDepartment> getKnoxDepartmentListByUpperCode(String upperDeptCode);
}
