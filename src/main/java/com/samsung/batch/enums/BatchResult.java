/*
 * Two constants, SUCCESS and FAIL, naming a batch outcome.
 */
package com.samsung.batch.enums;

public enum BatchResult {
    SUCCESS,
    FAIL,
}
