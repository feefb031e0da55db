/*
 * Search criteria for privacy-policy and terms lookups, adding terms, part, language,
 * effective-date and user filters to the inherited SearchDto fields; equals and hashCode include
 * the superclass fields.
 */
package com.samsung.privacypolicy.dto;

import com.samsung.common.entity.SearchDto;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class PrivacyPolicySearchDto extends SearchDto{
    @Schema(description = "약관 ID")
    private String termsId;
    @Schema(description = "구분 ID")
    private String partId;
    @Schema(description = "언어 코드")
    private String langType;
    /**
     * The effective date is kept as a plain String, so its format is not checked here.
     */
    @Schema(description = "시행일")
    private String startDate;
    @Schema(description = "사용자 ID")
    private String userId;
}
