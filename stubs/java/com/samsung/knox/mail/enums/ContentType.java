/*
 * Stand-in for the Knox groupware server (Samsung's employee directory and mail) and its client library.
 * Not the real Knox API: just what this program calls, working against local files.
 */
package com.samsung.knox.mail.enums;

public enum ContentType {
    MIME
}
