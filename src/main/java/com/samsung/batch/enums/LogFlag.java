/*
 * Log kinds paired with the code string getValue returns; only BATCH exists.
 */
package com.samsung.batch.enums;

public enum LogFlag {
    BATCH("B");

    private String value;

    LogFlag(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
