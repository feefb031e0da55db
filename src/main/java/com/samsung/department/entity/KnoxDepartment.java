/*
 * Holds a flat set of string, int and boolean values as a mutable bean; Lombok generates every
 * getter, setter, equals, hashCode and toString from these fields.
 */
package com.samsung.department.entity;

import lombok.Data;

@Data
public class KnoxDepartment {
    private String deptCode;
    private String deptName;
    private String upperDeptCode;
    private String companyCode;
    private String companyName;
    /**
     * This is a primitive int, so an unset level reads as 0 rather than null.
     */
    private int deptLevel;
    private int deptSequence;
    private String deptBossId;
    private String deptBossName;
    private String opertDivCode;
    private String operDivName;
    private String bizPlaceCode;
    private String bizPlaceName;
    private String regionCode;
    private String regionName;
    private String innerDeptCode;
    private String engDeptName;
    private String engCompanyName;
    private String engOpertDivName;
    private String languageTypeCodeId;
    /**
     * This is a primitive boolean, so Lombok names its getter isExistSubDepartment, and it
     * defaults to false.
     */
    private boolean existSubDepartment;

}
