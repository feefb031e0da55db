/*
 * Exposes three POST endpoints that start user batch jobs in the service: a long-term check, an
 * authorization-validity check and an authorization-validity alarm mail. Only the mail job handles
 * failures here; it logs the exception and rethrows it as an SdlException.
 */
package com.samsung.batch.controller;

import com.samsung.batch.UserBatchService;
import com.samsung.core.exception.SdlException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class UserBatchController {
    private static final Logger log = LogManager.getLogger(UserBatchController.class);

    private final UserBatchService userBatchService;

    public UserBatchController(UserBatchService userBatchService) {
        this.userBatchService = userBatchService;
    }

    @PostMapping(value = "/batch/users/long-term-check")
    public void execUserLongTermCheck() {
        // Exceptions from this job and the auth-valid check propagate unchanged.
        userBatchService.execUserLongTermCheck();
    }

    @PostMapping(value = "/batch/users/auth-valid-check")
    public void execUserAuthValidCheck() {
        userBatchService.execUserAuthValidCheck();
    }

    @PostMapping(value = "/batch/users/auth-valid-alarm-mail")
    public void execUserAuthValidAlarmMail() {
        try {
            userBatchService.execUserAuthValidAlarmMail();
        } catch (Exception e) {
            // Logging the exception object keeps the stack trace, because only the message is
            // passed to the SdlException that follows.
            log.error(e.getMessage(), e);
            throw new SdlException(e.getMessage());
        }
    }
}
