/*
 * Three constants, START, INPROCESS and COMPLETED, in that ordinal order.
 */
package com.samsung.batch.enums;

public enum BatchStatus {

    START,
    INPROCESS,
    COMPLETED
}
