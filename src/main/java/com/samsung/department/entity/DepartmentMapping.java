/*
 * Lombok data holder linking a self-managed department code to an external department code and
 * name.
 */
package com.samsung.department.entity;

import lombok.Data;

@Data
public class DepartmentMapping {
    private String selfDeptCode;
    private String deptCode;
    private String deptName;
}
