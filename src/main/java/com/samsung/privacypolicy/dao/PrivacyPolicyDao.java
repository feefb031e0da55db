/*
 * MyBatis data access for terms of use and user agreements, running named mapped statements
 * through one SqlSession. Each paging method runs a list query and a count query with the same
 * condition map, then builds a PagingResult from the map's pageIndex, pageSize and pageUnit values
 * and the count. Inserting terms first takes a new id from IdGenService. Inserting an agreement
 * first stamps it with the current time.
 */
package com.samsung.privacypolicy.dao;

import com.samsung.common.IdGenService;
import com.samsung.core.entity.PagingResult;
import com.samsung.privacypolicy.dto.UserTermsAgreeDto;
import com.samsung.privacypolicy.entity.TermsUse;
import com.samsung.privacypolicy.entity.UserTermsAgree;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Repository;

@Repository
public class PrivacyPolicyDao {
	private final SqlSession sqlSession;
	private final IdGenService idGenService;

	public PrivacyPolicyDao(SqlSession sqlSession, IdGenService idGenService) {
		this.sqlSession = sqlSession;
		this.idGenService = idGenService;
	}

	/**
	 * The condition map must hold pageIndex, pageSize and pageUnit as Integer values, or the casts
	 * below throw ClassCastException. The count query needs the same filter keys as the list
	 * query, so the total matches the rows being paged.
	 */
	public PagingResult<TermsUse> getTermsUsePagingList(Map<String, Object> condition) {
		List<TermsUse> termsUseList = sqlSession.selectList("selectTermsUsePagingList", condition);
		// Assigning the result to an int unboxes it, so the count statement must return a value; a
		// null result throws NullPointerException.
		int cnt = sqlSession.selectOne("countTermsUse", condition);

		return new PagingResult<>(
				(Integer) condition.get("pageIndex"),
				cnt,
				(Integer) condition.get("pageSize"),
				(Integer) condition.get("pageUnit"),
				termsUseList);
	}

	public TermsUse getTermsUse(Map<String, Object> condition) {
		return sqlSession.selectOne("selectTermsUse", condition);
	}

	public void insertTermsUse(TermsUse terms) {
		// The id is written into the caller's object before the insert, so the caller can read the
		// new id once this returns.
		terms.setTermsId(idGenService.getNextStringId());

		sqlSession.insert("insertTermsUse", terms);
	}

	public void updateTermsUse(TermsUse terms) {
		sqlSession.update("updateTermsUse", terms);
	}

	public TermsUse getTermsUseValid(Map<String, Object> condition) {
		return sqlSession.selectOne("selectTermsUseValid", condition);
	}

	public List<TermsUse> getTermsUseList(Map<String, Object> condition) {
		return sqlSession.selectList("selectTermsUseList", condition);
	}

	public List<TermsUse> getTermsUseValidList(Map<String, Object> condition) {
		return sqlSession.selectList("selectTermsUseValidList", condition);
	}

	public void insertUserTermsAgree(UserTermsAgree userTermsAgree) {
		// Any agreement time already set on the object is replaced with the current server time.
		userTermsAgree.setAgreeDatetime(new Date());

		sqlSession.insert("insertUserTermsAgree", userTermsAgree);
	}

	public void deleteUserTermsAgree(String userId) {
		// Map.of rejects null values, so a null userId throws NullPointerException before the
		// delete runs.
		sqlSession.delete("deleteUserTermsAgree", Map.of("userId", userId));
	}

	/**
	 * Follows the same paging rules as getTermsUsePagingList: the map needs Integer paging values
	 * and the count must not be null.
	 */
	public PagingResult<UserTermsAgreeDto> getUserTermsAgreeList(Map<String, Object> condition) {
		List<UserTermsAgreeDto> userTermsAgreeList = sqlSession.selectList("selectUserTermsAgreePagingList", condition);
		int cnt = sqlSession.selectOne("countUserTermsAgree", condition);

		return new PagingResult<>(
				(Integer) condition.get("pageIndex"),
				cnt,
				(Integer) condition.get("pageSize"),
				(Integer) condition.get("pageUnit"),
				userTermsAgreeList);
	}
}
