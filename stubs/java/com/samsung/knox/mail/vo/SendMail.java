/*
 * Stand-in for the Knox groupware server (Samsung's employee directory and mail) and its client library.
 * Not the real Knox API: just what this program calls, working against local files.
 */
package com.samsung.knox.mail.vo;

import com.samsung.knox.mail.dto.MailDto;

import lombok.Data;

@Data
public class SendMail {
    private final String userId;
    private MailDto mailDto;
}
