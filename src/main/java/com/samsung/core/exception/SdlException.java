/*
 * Unchecked exception built from a message alone, with no cause attached.
 */
package com.samsung.core.exception;

public class SdlException extends RuntimeException {
    public SdlException(String message) {
        super(message);
    }
}
