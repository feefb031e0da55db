/*
 * Expiry states for users; LONG_TERM marks accounts deactivated for long absence.
 */
package com.samsung.user.enums;

public enum ExpireStatus {
    LONG_TERM
}
