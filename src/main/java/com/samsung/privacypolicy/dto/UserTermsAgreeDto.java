package com.samsung.privacypolicy.dto;

import java.util.Date;

import lombok.Data;

/**
 * 사용자 약관 동의 내역 한 건.
 */
@Data
public class UserTermsAgreeDto {
    private String userId;
    private String termsId;
    private String partId;
    private String langType;
    /**
     * Primitive boolean, so an unset agreement reads as false, never null.
     */
    private boolean agree;
    private Date agreeDatetime;
}
