/*
 * A department entity that forms a tree through its parent code, level and sibling order, with
 * mapping and child lists that start empty rather than null.
 */
package com.samsung.department.entity;

import com.samsung.common.entity.MarkedObject;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class CustomDepartment extends MarkedObject {
    private String selfDeptCode;
    private String selfDeptName;
    private String upperSelfDeptCode;
    private String description;
    private int deptLevel;
    private int deptSequence;
    private List<DepartmentMapping> mappings = new ArrayList<>();
    private List<CustomDepartment> subDept = new ArrayList<>();
}
