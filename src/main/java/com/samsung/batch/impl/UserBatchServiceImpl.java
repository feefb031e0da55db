/*
 * Runs three user jobs. Each starts from a public exec method that logs its start and end, runs in
 * one transaction and carries a @BatchJob tag holding its own full method name. The long-term
 * check turns off active users whose last login is more than longTermMonth months old and removes
 * their menus and roles. The validity check passes yesterday's date to the DAO deletes keyed on
 * thru date. The alarm job mails users whose grants end a set number of days ahead. Limits and the
 * sender address come from properties; mail text comes from the message source, with built-in
 * fallbacks.
 */
package com.samsung.batch.impl;

import com.samsung.batch.UserBatchService;
import com.samsung.core.annotation.BatchJob;
import com.samsung.core.exception.KnoxException;
import com.samsung.knox.mail.dto.MailDto;
import com.samsung.knox.mail.dto.RecipientDto;
import com.samsung.knox.mail.dto.SenderDto;
import com.samsung.knox.mail.enums.ContentType;
import com.samsung.knox.mail.enums.RecipientType;
import com.samsung.knox.mail.vo.SendMail;
import com.samsung.knox.user.KnoxUserService;
import com.samsung.knox.user.entity.Employee;
import com.samsung.lang.LanguageService;
import com.samsung.mail.EmailService;
import com.samsung.role.RoleService;
import com.samsung.role.dao.UserRoleDao;
import com.samsung.template.enums.TemplateEngineType;
import com.samsung.user.dao.UserDao;
import com.samsung.user.entity.User;
import com.samsung.user.enums.ExpireStatus;
import com.samsung.workgroup.WorkgroupService;
import com.samsung.workgroup.dao.WorkgroupMenuDao;
import com.samsung.workgroup.dao.WorkgroupRoleDao;

import jakarta.mail.MessagingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.MessageSource;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserBatchServiceImpl implements UserBatchService {

    private final static Logger log = LogManager.getLogger(UserBatchServiceImpl.class);

    /**
     * Months without a login before a user is turned off; the property default is 3, and a value
     * of zero or less turns off the whole long-term check.
     */
    @Value("${batch.user.long-term.month:3}")
    private int longTermMonth = 0;

    /**
     * Comma-separated day offsets; each entry goes to Integer.parseInt without trimming, so a
     * value such as "1, 7" fails on " 7".
     */
    @Value("${batch.user.auth-expired.alarm.before:1,7,14}")
    private String alarmMailDayBefore;

    /**
     * The address is looked up to find the sending account; if no employee matches it, every mail
     * attempt throws.
     */
    @Value("${system.email}")
    private String systemEmail;

    /**
     * Template path and message keys for the expiry mail; the Korean fragments below build the
     * fallback subject and body when a key is missing from the message source.
     */
    private final static String USER_AUTH_EXPIRED_TEMPLATE = "templates/mail/mail-user-auth-expired.vm";
    private final static String SDL_USER_AUTH_EXPIRED_MAIL_SUBJECT = "sdl.user.auth.expired.mail.subject";
    private final static String SDL_USER_AUTH_EXPIRED_MAIL_CONTENTS = "sdl.user.auth.expired.mail.contents";
    private final static String NOTICE_OF_UPCOMING_AUTHORITY_EXPIRATION = " 권한 만료 예정 안내";
    private final static String AUTHORITY_EXPIRATION = " 권한 만료 ";
    private final static String DAYS_AGO = "일 전입니다.";

    private final WorkgroupService workgroupService;
    private final RoleService roleService;
    private final UserDao userDao;

    private final WorkgroupMenuDao workgroupMenuDao;
    private final WorkgroupRoleDao workgroupRoleDao;
    private final UserRoleDao userRoleDao;

    private final MessageSource messageSource;
    private final LanguageService languageService;
    private final KnoxUserService knoxUserService;
    private final EmailService mailService;
    private final MessageSourceAccessor messageSourceAccessor;

    public UserBatchServiceImpl(
        WorkgroupService workgroupService,
        RoleService roleService,
        UserDao userDao,
        WorkgroupMenuDao workgroupMenuDao,
        WorkgroupRoleDao workgroupRoleDao,
        UserRoleDao userRoleDao,
        MessageSource messageSource,
        LanguageService languageService,
        KnoxUserService knoxUserService,
        EmailService mailService,
        MessageSourceAccessor messageSourceAccessor) {
        this.workgroupService = workgroupService;
        this.roleService = roleService;
        this.userDao = userDao;
        this.workgroupMenuDao = workgroupMenuDao;
        this.workgroupRoleDao = workgroupRoleDao;
        this.userRoleDao = userRoleDao;
        this.messageSource = messageSource;
        this.languageService = languageService;
        this.knoxUserService = knoxUserService;
        this.mailService = mailService;
        this.messageSourceAccessor = messageSourceAccessor;
    }

    /**
     * Start of the long-term job; one transaction covers the deletes and updates for all users, so
     * a runtime exception partway through rolls back the users already processed.
     */
    @Transactional
    @BatchJob("com.samsung.batch.impl.UserBatchServiceImpl.execUserLongTermCheck")
    @Override
    public void execUserLongTermCheck() {
        log.info("User long term check Batch Job starting...");
        this.userLongTermCheck();
        log.info("User long term check Batch Job finished!!!");
    }

    /**
     *
     * Long term : longTermMonth month
     *
     * 미접속자 권한삭제
     */
    private void userLongTermCheck() {
        // longTermMonth가 0보다 큰 경우만 실행
        if (longTermMonth > 0) {
            Map<String, Object> condition = new HashMap<>();

            // Only users with activeFlag 1 are loaded, so users already turned off are not visited
            // again.
            condition.put("activeFlag", 1);

            List<User> userList = userDao.getUserList(condition);

            // Taken once, so every user is compared against the same run time.
            Calendar cal = Calendar.getInstance(); //(default) current local date/time

            for (User user : userList) {
                Date lastLoginDate = user.getRecentLoginDatetime();

                // Users with no recorded login have a null date and are skipped, so this job never
                // turns them off.
                if (lastLoginDate != null) {
                    Calendar lastCal = Calendar.getInstance();
                    lastCal.setTime(lastLoginDate);
                    // Calendar.add caps the day at the end of the target month; for example, a
                    // login on the last day of a 31-day month plus one month falls on the last day
                    // of a 30-day month.
                    lastCal.add(Calendar.MONTH, longTermMonth);

                    // Only a strictly later run time counts: with longTermMonth 3, a user is kept
                    // at exactly three months after the last login and removed by the first run
                    // after that instant.
                    if (cal.getTime().compareTo(lastCal.getTime()) > 0) {
                        // Long term OVER

                        // user menu delete
                        workgroupService.deleteUserMenuByUserId(user.getUserId());
                        // workgroup role expired
                        workgroupService.deleteWorkgroupRoleByUserRoleId(user.getUserId());
                        // user role expired
                        roleService.deleteUserRoleByUserId(user.getUserId());
                        // user activeFlag = 0
                        user.setActiveFlag(false);
                        // LONG_TERM is set together with activeFlag false, and the single update
                        // below writes both.
                        user.setExpireStatus(ExpireStatus.LONG_TERM.toString());

                        // Update user
                        userDao.update(user);
                    }
                }
            }
        }
    }

    /**
     * Start of the validity job; the three deletes share one transaction and run in the same order
     * as the long-term cleanup: menus, workgroup roles, user roles.
     */
    @Transactional
    @BatchJob("com.samsung.batch.impl.UserBatchServiceImpl.execUserAuthValidCheck")
    @Override
    public void execUserAuthValidCheck() {
        log.info("User auth valid date check Batch Job starting...");
        this.userAuthValidDateCheck();
        log.info("User auth valid date check Batch Job finished!!!");
    }

    /**
     *
     * 유효기간 만료자 권한삭제
     */
    private void userAuthValidDateCheck() {
        Date today = new Date();
        // 오늘보다 1일전
        Date expiredDate = DateUtils.addDays(today, -1);
        // A run on any day D gives D minus one day as yyyyMMdd, worked out in the server's default
        // time zone.
        String expiredDateStr = DateFormatUtils.format(expiredDate, "yyyyMMdd");
        // user menu delete
        workgroupMenuDao.deleteUserMenuByThruDate(expiredDateStr);
        // workgroup role expired
        workgroupRoleDao.deleteWorkgroupRoleByThruDate(expiredDateStr);
        // user role expired
        userRoleDao.deleteUserRoleByThruDate(expiredDateStr);
    }

    /**
     * Start of the alarm job; mails go out inside the transaction, so an exception on a later send
     * stops the job after earlier mails have already been sent.
     */
    @Transactional
    @BatchJob("com.samsung.batch.impl.UserBatchServiceImpl.execUserAuthValidAlarmMail")
    @Override
    public void execUserAuthValidAlarmMail() throws IOException, MessagingException {
        log.info("User auth expired AlarmMail Batch Job starting...");
        this.sendMailUserAuthExpiredAlarm();
        log.info("User auth expired AlarmMail Batch Job finished!!!");
    }

    private void sendMailUserAuthExpiredAlarm() {
        Date today = new Date();
        /**
         * alarmMailDays
         * 배치 실행시 설정된 일수(기본 1일, 7일, 14일) 후 만료예정자에게 만료 안내 메일발송
         */
        String[] alarmMailDays = alarmMailDayBefore.split(",");
        // With the default "1,7,14" this loop runs three times, for grants ending 1, 7 and 14 days
        // from now; each offset can send up to three mails, one for each grant kind.
        for (String alarmMailDay:alarmMailDays) {
            int iAlarmDay = Integer.parseInt(alarmMailDay);
            Date alarmDate = DateUtils.addDays(today, iAlarmDay);
            // The target day is formatted as yyyyMMdd, the same format the validity job passes to
            // its deletes.
            String alarmDateStr = DateFormatUtils.format(alarmDate, "yyyyMMdd");

            String subject;
            String contents;

            // 메일수신자 라인객체 생성용 리스트
            List<RecipientDto> recipients = new ArrayList<>();

            // workgroup menu expired alarm
            String authType = messageSource.getMessage("sdl.menu.label.heading",  null, "메뉴", languageService.getCurrentLocale());
            // authType fills the subject's first placeholder; if the key is missing, the fallback
            // is authType followed by the fixed Korean suffix.
            subject = messageSource.getMessage(SDL_USER_AUTH_EXPIRED_MAIL_SUBJECT,
                    new String[]{authType}, authType + NOTICE_OF_UPCOMING_AUTHORITY_EXPIRATION , languageService.getCurrentLocale());

            // The body gets authType and the offset as its two arguments; for example, offset 7
            // fills the second placeholder with "7".
            contents = messageSource.getMessage(SDL_USER_AUTH_EXPIRED_MAIL_CONTENTS,
                    new String[]{authType, String.valueOf(iAlarmDay)}, authType + AUTHORITY_EXPIRATION + iAlarmDay + DAYS_AGO, languageService.getCurrentLocale());

            // User IDs whose menu grants end on the target day; addRecipients turns them into mail
            // addresses.
            List<String> userAuthExpiredMailRecipients = workgroupMenuDao.getExpiredUserIdListFromUserMenu(alarmDateStr);
            addRecipients(recipients, userAuthExpiredMailRecipients);

            // No mail is sent for a grant kind that has no resolvable recipients; clear() after a
            // send lets the same list be filled again for the next kind.
            if (!recipients.isEmpty()) {
                sendMailAuthExpired(USER_AUTH_EXPIRED_TEMPLATE, recipients, subject, contents, authType, alarmDate);
                recipients.clear();
            }

            // workgroup role expired alarm
            authType = messageSource.getMessage("sdl.workgroup.label.heading",  null, "업무그룹", languageService.getCurrentLocale());
            // Same subject and body pattern, now labelled with the workgroup heading.
            subject = messageSource.getMessage(SDL_USER_AUTH_EXPIRED_MAIL_SUBJECT,
                    new String[]{authType}, authType + NOTICE_OF_UPCOMING_AUTHORITY_EXPIRATION , languageService.getCurrentLocale());

            contents = messageSource.getMessage(SDL_USER_AUTH_EXPIRED_MAIL_CONTENTS,
                    new String[]{authType, String.valueOf(iAlarmDay)}, authType + AUTHORITY_EXPIRATION + iAlarmDay + DAYS_AGO, languageService.getCurrentLocale());

            // User IDs whose workgroup roles end on the target day.
            List<String> workgroupRoleExpiredMailRecipients = workgroupRoleDao.getExpiredUserIdListFromWorkgroupRole(alarmDateStr);
            addRecipients(recipients, workgroupRoleExpiredMailRecipients);

            if (!recipients.isEmpty()) {
                sendMailAuthExpired(USER_AUTH_EXPIRED_TEMPLATE, recipients, subject, contents, authType, alarmDate);
                recipients.clear();
            }

            // user role expired alarm
            authType = messageSource.getMessage("sdl.role.label.heading",  null, "역할", languageService.getCurrentLocale());
            // Same pattern again, labelled with the role heading.
            subject = messageSource.getMessage(SDL_USER_AUTH_EXPIRED_MAIL_SUBJECT,
                    new String[]{authType}, authType + NOTICE_OF_UPCOMING_AUTHORITY_EXPIRATION , languageService.getCurrentLocale());

            contents = messageSource.getMessage(SDL_USER_AUTH_EXPIRED_MAIL_CONTENTS,
                    new String[]{authType, String.valueOf(iAlarmDay)}, authType + AUTHORITY_EXPIRATION + iAlarmDay + DAYS_AGO, languageService.getCurrentLocale());

            // User IDs whose user roles end on the target day.
            List<String> userRoleExpiredMailRecipients = userRoleDao.getExpiredUserIdListFromUserRole(alarmDateStr);
            addRecipients(recipients, userRoleExpiredMailRecipients);

            // Clearing here too means the next offset starts with an empty list.
            if (!recipients.isEmpty()) {
                sendMailAuthExpired(USER_AUTH_EXPIRED_TEMPLATE, recipients, subject, contents, authType, alarmDate);
                recipients.clear();
            }
        }
    }

    /**
     * 사용자권한 만료 알림 메일 발송
     */
    private void sendMailAuthExpired(String mailTemplate, List<RecipientDto> recipients, String subject, String contents, String authType, Date alarmDate) {
        // These are the template variables; alarmDate is reformatted as yyyy-MM-dd for display,
        // and the accessor is passed in so the template can look up messages itself.
        Map<String, Object> customVars = new HashMap<>();
        customVars.put("subject", subject);
        customVars.put("contents", contents);
        customVars.put("authType", authType);
        customVars.put("alarmDate", DateFormatUtils.format(alarmDate, "yyyy-MM-dd"));
        customVars.put("messages", messageSourceAccessor);

        // The sender is looked up again for every mail, and only the first match is used.
        Employee[] employees = knoxUserService.getKnoxEmployeesByEmail(systemEmail);

        if (employees.length > 0) {
            SenderDto sender = new SenderDto(employees[0].getEmailAddress()); // 보내는사람

            // One mail is addressed to all recipients of this grant kind at once.
            MailDto mailDto = new MailDto(subject, sender, recipients);

            // SendMail is keyed by the user ID from the same sender lookup.
            SendMail sendMail = new SendMail(employees[0].getUserId());
            sendMail.setMailDto(mailDto);

            // The template is rendered with the Velocity engine as MIME content.
            mailService.sendMailByTemplate(mailTemplate, customVars, TemplateEngineType.VELOCITY, ContentType.MIME, sendMail);
        } else {
            // Thrown when the system address matches no one; nothing is sent for this grant kind,
            // and the exception ends the caller's loop.
            throw new KnoxException("No Knox user info for the system email address : " + systemEmail + ". Check config.properties file.");
        }
    }

    /**
     * 메일 수신자에 대한 추가 처리
     */
    private void addRecipients(List<RecipientDto> recipients, List<String> epIds) {
        // Each ID costs one lookup; IDs with no match or a null first entry are skipped silently,
        // and a repeated ID yields a repeated recipient.
        for (String epId : epIds) {
            Employee[] emps = knoxUserService.getKnoxEmployeesByEpId(epId);
            if (emps != null && emps.length > 0 && emps[0] != null) {
                // Each recipient is a TO recipient, using the first match's address.
                recipients.add(new RecipientDto(emps[0].getEmailAddress(), RecipientType.TO.name()));
            }
        }
    }
}
