/*
 * Two constants, each carrying a string code: MON has "1", DAY has "2".
 */
package com.samsung.batch.enums;

public enum PeriodFlag {
    MON("1"),
    DAY("2");

    private String value;

    PeriodFlag(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
