package com.samsung.common.entity;

import com.samsung.authentication.Account;

import java.util.Date;

import lombok.Data;

/**
 * 등록자, 수정자, 수정일시. 새 객체는 현재 시각과 로그인 사용자를 가진다.
 */
@Data
public class MarkedObject {
    private String firstRegrId = Account.currentUser() == null ? null : Account.currentUser().getUserId();
    private String lastModrId = firstRegrId;
    private Date lastModDatetime = new Date();
}
