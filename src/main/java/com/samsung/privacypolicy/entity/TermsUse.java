/*
 * Carries one terms-of-use entry in one language: its label, message, content, effective date,
 * mail form and page flags, plus resolved code objects for the terms and language.
 */
package com.samsung.privacypolicy.entity;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonRawValue;
import com.samsung.code.entity.CommCode;
import com.samsung.common.entity.MarkedObject;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Null fields are left out of JSON, but the three primitive booleans are always written, as false
 * when unset.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "이용 약관")
public class TermsUse extends MarkedObject{
    private String termsId;
    /**
     * Documented as read-only, so API clients see this code object in responses and need not send
     * it.
     */
    @Schema(accessMode = Schema.AccessMode.READ_ONLY)
    private CommCode termsCode;
    private String partId;
    private String langType;
    @Schema(accessMode = Schema.AccessMode.READ_ONLY)
    private CommCode langTypeCode;
    private String checkLabel;
    private String checkMsg;
    private String content;
    private String startDate;
    private String mailForm;
    private boolean policyPage;
    private boolean agreePage;
    private boolean agreeReq;
    /**
     * Written into JSON unquoted and unescaped, so the string must already be valid JSON or the
     * response becomes malformed.
     */
    @JsonRawValue private String labelJson;

}
