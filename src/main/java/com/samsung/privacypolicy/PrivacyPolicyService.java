/*
 * Contract for managing terms-of-use documents and recording user agreements to them. Terms can be
 * listed page by page, fetched by id, created, updated, and looked up by type, language and start
 * date. Agreements are saved as a list and listed page by page.
 */
package com.samsung.privacypolicy;

import com.samsung.core.entity.PagingResult;
import com.samsung.privacypolicy.dto.PrivacyPolicySearchDto;
import com.samsung.privacypolicy.dto.UserTermsAgreeDto;
import com.samsung.privacypolicy.entity.TermsUse;
import com.samsung.privacypolicy.entity.UserTermsAgree;

import java.io.IOException;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface PrivacyPolicyService {

	PagingResult<TermsUse> getTermsUsePagingList(PrivacyPolicySearchDto searchDto);

	TermsUse getTermsUse(String termsId);

	/**
	 * The uploaded file travels with the terms, so insert and update declare IOException and
	 * callers must handle read failures.
	 */
	void insertTermsUse(TermsUse terms, MultipartFile mailFile) throws IOException;

	void updateTermsUse(TermsUse terms, MultipartFile mailFile) throws IOException;

	/**
	 * Returns a single TermsUse for one terms type, language and start date, unlike the list
	 * lookups below.
	 */
	TermsUse getTermsUseValid(String termsTypeCode, String langType, String startDate);

	/**
	 * Keyed by a part id instead of a terms type; it returns a list for that part, language and
	 * start date.
	 */
	List<TermsUse> getTermsUsePrevList(String partId, String langType, String startDate);

	List<TermsUse> getTermsUseValidList(String langType, String startDate);

	/**
	 * Takes the whole agreement list for one save call instead of one agreement at a time.
	 */
	void saveUserTermsAgreeList(List<UserTermsAgree> termsAgreeList);

	PagingResult<UserTermsAgreeDto> getUserTermsAgreeList(PrivacyPolicySearchDto searchDto);

}
