/*
 * Stand-in for the Knox groupware server (Samsung's employee directory and mail) and its client library.
 * Not the real Knox API: just what this program calls, working against local files.
 */
package com.samsung.knox.mail.dto;

import com.samsung.knox.mail.enums.ContentType;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class MailDto {
    private String subject;
    private SenderDto sender;
    private List<RecipientDto> recipients;
    private String contents;
    private ContentType contentType;

    public MailDto(String subject, SenderDto sender, List<RecipientDto> recipients) {
        this.subject = subject;
        this.sender = sender;
        this.recipients = new ArrayList<>(recipients);
    }
}
