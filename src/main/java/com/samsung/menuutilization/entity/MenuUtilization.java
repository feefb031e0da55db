/*
 * Holds one menu usage row; Lombok @Data generates its getters, setters, equals, hashCode and
 * toString.
 */
package com.samsung.menuutilization.entity;

import com.fasterxml.jackson.annotation.JsonRawValue;

import java.util.Date;

import lombok.Data;

@Data
public class MenuUtilization {

    private String useDate;

    private String menuId;

    private String menuTypeCodeId;

    private String menuPathName;

    private String menuUsePeriodCode;

    private String menuUsePeriodName;

    private int userNum;

    private int hitCount;

    private double utilizePercent;

    private String periodFlag; //1(월), 2(일)

    private Date batchDate;

    private boolean menuUsed;

    private boolean menuDeleted;

    private String label;

    /**
     * Jackson writes this string into output unquoted, as raw JSON, so it must already hold valid
     * JSON.
     */
    @JsonRawValue
    private String labelJson;
}
