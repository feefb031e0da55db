/*
 * Records one user's agree-or-decline choice for one terms entry, with its timestamp.
 */
package com.samsung.privacypolicy.entity;

import java.util.Date;

import lombok.Data;

@Data
public class UserTermsAgree {
    private String userId;
    private String termsId;
    private boolean agree;
    private Date agreeDatetime;
}
