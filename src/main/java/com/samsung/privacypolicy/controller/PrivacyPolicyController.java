/*
 * Exposes REST endpoints for terms-of-use records and for users' agreements to them, and hands
 * each request straight to PrivacyPolicyService. The endpoints that look up valid or previous
 * terms first pass the optional start date through getStartDate, so the service always receives a
 * date string. The create and update endpoints bind a TermsUse from form fields and may also take
 * a file. Any IOException from the service is logged and rethrown unchecked.
 */
package com.samsung.privacypolicy.controller;

import com.samsung.core.entity.PagingResult;
import com.samsung.privacypolicy.PrivacyPolicyService;
import com.samsung.privacypolicy.dto.PrivacyPolicySearchDto;
import com.samsung.privacypolicy.dto.UserTermsAgreeDto;
import com.samsung.privacypolicy.entity.TermsUse;
import com.samsung.privacypolicy.entity.UserTermsAgree;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
public class PrivacyPolicyController {
	/**
	 * Used only to record an IOException from the service before it is rethrown.
	 */
	private static final Logger log = LogManager.getLogger(PrivacyPolicyController.class);
	
	/**
	 * Set once by constructor injection and shared by every endpoint, which adds no logic of its
	 * own beyond argument preparation.
	 */
	private final PrivacyPolicyService privacyPolicyService;

	public PrivacyPolicyController(PrivacyPolicyService privacyPolicyService) {
		this.privacyPolicyService = privacyPolicyService;
	}

	@Operation(summary = "이용약관 목록 조회(페이징)")
	@GetMapping("/privacypolicy/terms-with-paging")
	public PagingResult<TermsUse> getTermsUsePagingList(PrivacyPolicySearchDto searchDto) {
		// searchDto has no annotation, so Spring binds it from query parameters; the same applies
		// to the agreement search endpoint.
		return privacyPolicyService.getTermsUsePagingList(searchDto);
	}

	@Operation(summary = "이용약관 상세내용 조회")
	@GetMapping("/privacypolicy/terms/{termsId}")
	public TermsUse getTermsUse(@Parameter(description = "약관 ID", required = true) @PathVariable String termsId) {
		return privacyPolicyService.getTermsUse(termsId);
	}

	@Operation(summary = "이용약관 등록")
	@PostMapping("/privacypolicy/terms")
	public Map<String, String> insertTermsUse(@Parameter(description = "MultipartFile") @RequestParam(required = false) MultipartFile mailFile,
										   @Parameter(description = "이용약관") TermsUse terms) {
		try {
			// terms has no @RequestBody, so its fields come from form parameters and can travel in
			// one multipart request with mailFile; mailFile is null when no file part is sent.
			privacyPolicyService.insertTermsUse(terms, mailFile);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			// Wrapping lets the checked exception leave a method that declares no throws clause;
			// the log call above keeps the original stack trace.
			throw new UncheckedIOException(e);
		}

		Map<String, String> model = new HashMap<>();
		// termsId is read after the service call, so the response holds whatever id the terms
		// object carries once the insert returns.
		model.put("termsId", terms.getTermsId());
		return model;
	}

	@Operation(summary = "이용약관 수정")
	@PostMapping("/privacypolicy/terms/{termsId}")
	public void updateTermsUse(@Parameter(description = "약관 ID", required = true) @PathVariable String termsId,
								  @Parameter(description = "MultipartFile") @RequestParam(required = false) MultipartFile mailFile,
								  @Parameter(description = "이용약관") TermsUse terms) {

		// 본문에 termsId가 없으면 uri의 termsId를 사용한다.
		if (StringUtils.isEmpty(terms.getTermsId())) {
			// The body value wins when present. For example, path "T2" with body termsId "T1"
			// updates "T1". Only a null or empty body id falls back to the path id.
			terms.setTermsId(termsId);
		}

		try {
			privacyPolicyService.updateTermsUse(terms, mailFile);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			throw new UncheckedIOException(e);
		}
	}

	@Operation(summary = "시행중인 이용약관 구분별 조회 (Footer, 팝업)")
	@GetMapping("/privacypolicy/terms/{termsTypeCode}/valid")
	public TermsUse getTermsUseValid(@Parameter(description = "약관 코드", required = true) @PathVariable String termsTypeCode,
												@Parameter(description = "언어 코드", required = true) @RequestParam String langType,
												@Parameter(description = "시행일") @RequestParam(required = false) String startDate) {

		// A missing or blank startDate becomes today's date before the lookup.
		return privacyPolicyService.getTermsUseValid(termsTypeCode, langType, getStartDate(startDate));
	}

	@Operation(summary = "이전 시행내역 조회")
	@GetMapping("/privacypolicy/terms/{partId}/prev")
	public List<TermsUse> getTermsUseList(@Parameter(description = "구분 ID", required = true) @PathVariable String partId,
											   @Parameter(description = "언어 코드", required = true) @RequestParam String langType,
											   @Parameter(description = "시행일") @RequestParam(required = false) String startDate) {


		// partId and langType are passed unchanged; startDate gets the same defaulting as the
		// valid-terms lookup.
		return privacyPolicyService.getTermsUsePrevList(partId, langType, getStartDate(startDate));
	}

	@Operation(summary = "시행중인 이용약관 전체 조회 (사용자 약관동의 페이지)")
	@GetMapping("/privacypolicy/terms/valid")
	public List<TermsUse> getTermsUseValidList(@Parameter(description = "언어 코드", required = true) @RequestParam String langType,
											  @Parameter(description = "시행일") @RequestParam(required = false) String startDate) {

		return privacyPolicyService.getTermsUseValidList(langType, getStartDate(startDate));
	}

	@Operation(summary = "사용자 약관동의 내역 저장")
	@PostMapping("/privacypolicy/terms-agree")
	public void saveUserTermsAgree(@Parameter(description = "약관동의 내역") @RequestBody List<UserTermsAgree> userTermsAgreeList) {

		// The list is bound from a JSON body and forwarded as-is, so an empty list reaches the
		// service unchanged.
		privacyPolicyService.saveUserTermsAgreeList(userTermsAgreeList);
	}

	@Operation(summary = "사용자 약관 동의 내역 조회")
	@GetMapping("/privacypolicy/terms-agree-with-paging")
	public PagingResult<UserTermsAgreeDto> getUserTermsAgreeList(PrivacyPolicySearchDto searchDto) {
		return privacyPolicyService.getUserTermsAgreeList(searchDto);
	}

	/**
	 * A non-blank value is returned unchanged without any format check, so "abc" passes through.
	 * Null, "" or "  " becomes today's date as yyyy-MM-dd in the JVM default time zone.
	 */
	private String getStartDate(String startDate) {
		if (StringUtils.isBlank(startDate)) {
			DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
			startDate = dtf.print(DateTime.now());
		}

		return startDate;
	}
}
