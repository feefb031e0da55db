/*
 * Integration tests for the user batch jobs: long-term absence check, deletion of expired grants,
 * and expiry alarm mail. Before each test, three users with different last logins each get one
 * USER_MENU, WORKGROUP_ROLE and USER_ROLE grant ending 99991231. A CSV directory file maps user
 * ids to mail addresses, and the mail outbox folder is removed. Sent mails are read back as files
 * in that folder.
 */
package com.samsung.batch;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.samsung.PortalTestSupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.util.FileSystemUtils;

class UserBatchTest extends PortalTestSupport {

    /**
     * CSV directory of user id and mail address pairs; the SYSTEM entry is the mail sender, and
     * the last test shows a run fails without it.
     */
    private static final Path DIRECTORY = Path.of("target/test-knox-directory.csv");
    /**
     * Folder where sent mails appear as files; deleted before each test so only that test's mails
     * are counted.
     */
    private static final Path OUTBOX = Path.of("target/test-knox-outbox");

    @BeforeEach
    void usersAndGrants() throws Exception {
        for (String job : List.of("execUserLongTermCheck", "execUserAuthValidCheck", "execUserAuthValidAlarmMail")) {
            registerJob("com.samsung.batch.impl.UserBatchServiceImpl." + job);
        }
        for (String table : List.of("USER_MENU", "WORKGROUP_ROLE", "USER_ROLE", "SYS_USE_LOG")) {
            jdbc.update("DELETE FROM " + table);
        }
        // Only test users prefixed u. are removed, leaving any other users in place.
        jdbc.update("DELETE FROM USERS WHERE USER_ID LIKE 'u.%'");
        // u.old last logged in four months ago, u.new five days ago, and u.never never; only u.old
        // is treated as long-term absent below.
        jdbc.update("INSERT INTO USERS (USER_ID, ACTIVE_FLAG, RECENT_LOGIN_DATETIME) VALUES "
                + "('u.old', TRUE, DATEADD('MONTH', -4, CURRENT_TIMESTAMP)), ('u.new', TRUE, DATEADD('DAY', -5, CURRENT_TIMESTAMP)), ('u.never', TRUE, NULL)");
        for (String user : List.of("u.old", "u.new", "u.never")) {
            grant(user, "99991231");
        }
        Files.writeString(DIRECTORY, "SYSTEM,portal-system@portal.local\nu.new,u.new@portal.local\nu.never,u.never@portal.local\n");
        FileSystemUtils.deleteRecursively(OUTBOX);
    }

    /**
     * Inserts one grant into each of the three tables with the given eight-digit end date;
     * WORKGROUP_ROLE keeps the user in its second column, read back as USER_ROLE_ID.
     */
    private void grant(String user, String thruDate) {
        jdbc.update("INSERT INTO USER_MENU VALUES (?, 'M1', ?)", user, thruDate);
        jdbc.update("INSERT INTO WORKGROUP_ROLE VALUES ('W1', ?, ?)", user, thruDate);
        jdbc.update("INSERT INTO USER_ROLE VALUES (?, 'R1', ?)", user, thruDate);
    }

    /**
     * Distinct holders in sorted order, so several grants of one user count once.
     */
    private List<String> grantees(String table, String column) {
        return jdbc.queryForList("SELECT DISTINCT " + column + " FROM " + table + " ORDER BY 1", String.class);
    }

    /**
     * Date offset from today in yyyyMMdd form, matching THRU_DATE.
     */
    private static String day(int plusDays) {
        return LocalDate.now().plusDays(plusDays).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    @Test
    void longTermAbsentUserLosesEverything() throws Exception {
        // u.old loses every grant and becomes inactive with LONG_TERM, while u.never is kept, so a
        // null login time is not treated as absence.
        json(post("/batch/users/long-term-check"));
        assertThat(grantees("USER_MENU", "USER_ID")).containsExactly("u.never", "u.new");
        assertThat(grantees("WORKGROUP_ROLE", "USER_ROLE_ID")).containsExactly("u.never", "u.new");
        assertThat(grantees("USER_ROLE", "USER_ID")).containsExactly("u.never", "u.new");
        assertThat(jdbc.queryForList("SELECT USER_ID || ' ' || ACTIVE_FLAG || ' ' || COALESCE(EXPIRE_STATUS, '-') FROM USERS WHERE USER_ID LIKE 'u.%' ORDER BY 1", String.class))
                .containsExactly("u.never TRUE -", "u.new TRUE -", "u.old FALSE LONG_TERM");
    }

    @Test
    void expiredGrantsAreDeleted() throws Exception {
        // Yesterday's end date is expired and deleted, but today's is kept, leaving today's row
        // plus three 99991231 rows in each table.
        grant("u.new", day(-1));
        grant("u.never", day(0));
        json(post("/batch/users/auth-valid-check"));
        for (String table : List.of("USER_MENU", "WORKGROUP_ROLE", "USER_ROLE")) {
            assertThat(jdbc.queryForList("SELECT THRU_DATE FROM " + table + " ORDER BY 1", String.class)).containsExactly(day(0), "99991231", "99991231", "99991231");
        }
    }

    @Test
    void alarmMailIsSentAsTheSystemUser() throws Exception {
        // Grants ending in 7 and 3 days: all three mails go to u.new with the 7-day notice, so the
        // 3-day grant of u.never produces no mail.
        grant("u.new", day(7));
        grant("u.never", day(3));
        json(post("/batch/users/auth-valid-alarm-mail"));

        List<String> mails;
        try (Stream<Path> files = Files.list(OUTBOX)) {
            mails = files.map(file -> {
                try {
                    return Files.readString(file);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }).toList();
        }
        // Each mail is sent from the SYSTEM directory entry, states the notice is seven days
        // ahead, and names the expiry date seven days from today.
        assertThat(mails).hasSize(3).allMatch(mail -> mail.contains("From: portal-system@portal.local (SYSTEM)")
                && mail.contains("To: u.new@portal.local\n") && mail.contains("7일 전입니다.")
                && mail.contains("만료 예정일 : " + LocalDate.now().plusDays(7)));
        // At least one mail is the workgroup role expiry notice.
        assertThat(mails).anyMatch(mail -> mail.startsWith("Subject: 업무그룹 권한 만료 예정 안내"));
    }

    @Test
    void missingSystemSenderIsTheRunsFailure() throws Exception {
        grant("u.new", day(1));
        // A directory without a SYSTEM line, so no sender can be resolved.
        Files.writeString(DIRECTORY, "u.new,u.new@portal.local\n");
        assertThatThrownBy(() -> mvc.perform(post("/batch/users/auth-valid-alarm-mail"))).hasMessageContaining("No Knox user info");
        // queryForMap needs exactly one row, so the failure is logged once with FAIL and the
        // message, and the missing outbox shows no mail was written before the sender check.
        assertThat(jdbc.queryForMap("SELECT BATCH_RESULT_CODE_ID, ERROR_NAME FROM SYS_USE_LOG"))
                .containsEntry("BATCH_RESULT_CODE_ID", "FAIL")
                .containsEntry("ERROR_NAME", "No Knox user info for the system email address : portal-system@portal.local. Check config.properties file.");
        assertThat(Files.exists(OUTBOX)).isFalse();
    }
}
