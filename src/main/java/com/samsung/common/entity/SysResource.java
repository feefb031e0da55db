/*
 * Plain data holder for a system resource record; Lombok generates its getters, setters, equals
 * and hashCode.
 */
package com.samsung.common.entity;

import lombok.Data;

@Data
public class SysResource {
    private String sysResourceId;
    private String upperSysResourceId;
    private String sysId;
    private String sysResourceName;
    private String sysResourceTypeCodeId;
    private boolean deleted;
}
