/*
 * Service logic for terms-of-use documents and for users' agreements to them. Query methods copy
 * search fields into a condition map and pass it to the DAO. Insert and update first read an
 * optional uploaded mail template as UTF-8 text. Saving agreements settles on one user id,
 * replaces that user's stored agreements, then marks the user as having accepted the privacy
 * policy at the current time, all inside one Spring transaction.
 */
package com.samsung.privacypolicy.impl;

import com.samsung.authentication.Account;
import com.samsung.core.entity.PagingResult;
import com.samsung.privacypolicy.PrivacyPolicyService;
import com.samsung.privacypolicy.dao.PrivacyPolicyDao;
import com.samsung.privacypolicy.dto.PrivacyPolicySearchDto;
import com.samsung.privacypolicy.dto.UserTermsAgreeDto;
import com.samsung.privacypolicy.entity.TermsUse;
import com.samsung.privacypolicy.entity.UserTermsAgree;
import com.samsung.user.dao.UserDao;
import com.samsung.user.entity.User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
public class PrivacyPolicyServiceImpl implements PrivacyPolicyService {
    private static final Logger log = LogManager.getLogger(PrivacyPolicyServiceImpl.class);

    private final PrivacyPolicyDao privacyPolicyDao;
    private final UserDao userDao;

    public PrivacyPolicyServiceImpl(PrivacyPolicyDao privacyPolicyDao, UserDao userDao) {
        this.privacyPolicyDao = privacyPolicyDao;

        this.userDao = userDao;
    }

    @Override
    public PagingResult<TermsUse> getTermsUsePagingList(PrivacyPolicySearchDto searchDto) {
        // A HashMap is used because search fields may be null, which Map.of would reject.
        Map<String, Object> condition = new HashMap<>();

        condition.put("termsId", searchDto.getTermsId());
        condition.put("langType", searchDto.getLangType());
        condition.put("partId", searchDto.getPartId());
        condition.put("pageIndex", searchDto.getPageIndex());
        condition.put("pageSize", searchDto.getPageSize());
        condition.put("pageUnit", searchDto.getPageUnit());
        condition.put("orderBy", searchDto.getOrderBy());

        return privacyPolicyDao.getTermsUsePagingList(condition);
    }

    @Override
    public TermsUse getTermsUse(String termsId) {
        // Map.of throws NullPointerException on a null value, so termsId must not be null.
        return privacyPolicyDao.getTermsUse(Map.of("termsId", termsId));
    }

    @Override
    @Transactional
    public void insertTermsUse(TermsUse terms, MultipartFile mailFile) throws IOException {
        String mailFormFile = readMultipartFile(mailFile);
        // Always overwrites the mail form, so inserting without a file stores an empty string.
        terms.setMailForm(mailFormFile);

        privacyPolicyDao.insertTermsUse(terms);
    }

    @Override
    @Transactional
    public void updateTermsUse(TermsUse terms, MultipartFile mailFile) throws IOException {
        String mailFormFile = readMultipartFile(mailFile);

        // An absent or empty upload keeps whatever mail form the caller already set on terms,
        // instead of blanking it.
        if (StringUtils.isNotEmpty(mailFormFile)) {
            terms.setMailForm(mailFormFile);
        }

        privacyPolicyDao.updateTermsUse(terms);
    }

    /**
     * Returns "" for a null file. Otherwise it rejoins lines with "\n" and no trailing newline, so
     * "a\r\nb\n" becomes "a\nb".
     */
    private String readMultipartFile(MultipartFile file) throws IOException {
        StringBuilder builder = new StringBuilder();

        if (file != null) {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(file.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                String separator = "";

                while ((line = br.readLine()) != null) {
                    builder.append(separator).append(line);
                    separator = "\n";
                }
            }
        }
        return builder.toString();
    }

    @Override
    public TermsUse getTermsUseValid(String termsTypeCode, String langType, String startDate) {
        // As with Map.of elsewhere, none of these three arguments may be null.
        return privacyPolicyDao.getTermsUseValid(Map.of(
                "termsTypeCode", termsTypeCode,
                "langType", langType,
                "startDate", startDate));
    }

    @Override
    public List<TermsUse> getTermsUsePrevList(String partId, String langType, String startDate) {
        // The DAO method used here is getTermsUseList, filtered by partId rather than by terms
        // type.
        return privacyPolicyDao.getTermsUseList(Map.of(
                "partId", partId,
                "langType", langType,
                "startDate", startDate));
    }

    @Override
    public List<TermsUse> getTermsUseValidList(String langType, String startDate) {
        return privacyPolicyDao.getTermsUseValidList(Map.of(
                "langType", langType,
                "startDate", startDate));
    }

    @Override
    @Transactional
    public void saveUserTermsAgreeList(List<UserTermsAgree> userTermsAgreeList) {
        // Only the first entry's user id is consulted. An empty list leaves it null, which falls
        // back to the current user.
        String userId = userTermsAgreeList.isEmpty() ? null : userTermsAgreeList.get(0).getUserId();
        if (StringUtils.isBlank(userId)) {
            userId = Account.currentUser().getUserId();
        } else if (Account.currentUser() != null && !userId.equals(Account.currentUser().getUserId())) {
            throw new AccessDeniedException("Cannot save another user's terms agreement.");
        }

        // Deleting first makes this a full replacement: an empty list clears every stored
        // agreement for the user.
        privacyPolicyDao.deleteUserTermsAgree(userId);
        for (UserTermsAgree userTermsAgree : userTermsAgreeList) {
            // Every entry is forced to the resolved id, so entries naming other users are saved
            // under the first entry's user.
            userTermsAgree.setUserId(userId);
            privacyPolicyDao.insertUserTermsAgree(userTermsAgree);
        }

        // Runs even when the list was empty, so the flag becomes true with no agreements stored.
        updateUserPrivacyPolicy(userId, true);
    }

    private void updateUserPrivacyPolicy(String userId, boolean privacyPolicy) {
        // A fresh User carrying only the id, the flag and the timestamp is passed to the update.
        User user = new User();
        user.setUserId(userId);
        user.setPrivacyPolicy(privacyPolicy);
        user.setPrivacyPolicyDate(new Date());

        userDao.updateUserPrivacyPolicy(user);
    }

    @Override
    public PagingResult<UserTermsAgreeDto> getUserTermsAgreeList(PrivacyPolicySearchDto searchDto) {
        Map<String, Object> condition = new HashMap<>();

        condition.put("termsId", searchDto.getTermsId());
        condition.put("langType", searchDto.getLangType());
        condition.put("partId", searchDto.getPartId());
        // Unlike the terms query, this one can also be narrowed to a single user.
        condition.put("userId", searchDto.getUserId());
        condition.put("pageIndex", searchDto.getPageIndex());
        condition.put("pageSize", searchDto.getPageSize());
        condition.put("pageUnit", searchDto.getPageUnit());
        condition.put("orderBy", searchDto.getOrderBy());

        return privacyPolicyDao.getUserTermsAgreeList(condition);
    }
}
