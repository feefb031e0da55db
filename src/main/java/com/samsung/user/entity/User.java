/*
 * User row with fields for activity, last login, expiry status and privacy-policy consent.
 */
package com.samsung.user.entity;

import java.util.Date;

import lombok.Data;

@Data
public class User {
    private String userId;
    private boolean activeFlag;
    private Date recentLoginDatetime;
    private String expireStatus;
    private boolean privacyPolicy;
    private Date privacyPolicyDate;
}
