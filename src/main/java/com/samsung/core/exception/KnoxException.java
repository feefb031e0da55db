/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.samsung.core.exception;

public class KnoxException extends RuntimeException {
    public KnoxException(String message) {
        super(message);
    }
}
