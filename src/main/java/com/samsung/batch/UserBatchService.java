/*
 * Declares user batch checks; the alarm mail run may throw I/O or messaging exceptions.
 */
package com.samsung.batch;

import jakarta.mail.MessagingException;

import java.io.IOException;

public interface UserBatchService {

    void execUserLongTermCheck();

    void execUserAuthValidCheck();

    void execUserAuthValidAlarmMail() throws IOException, MessagingException;
}
