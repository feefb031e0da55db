/*
 * MyBatis storage for link sites that runs named mapped statements through the injected
 * SqlSession. Inserts take their ID from the ID generator, listing pairs a page query with a count
 * query on the same condition map, and deletion runs one statement per ID.
 */
package com.samsung.linksite.dao;

import com.samsung.common.IdGenService;
import com.samsung.core.entity.PagingResult;
import com.samsung.linksite.entity.LinkSite;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Repository;

@Repository
public class LinkSiteDao {
    private final SqlSession sqlSession;
    private final IdGenService idGenService;

    public LinkSiteDao(SqlSession sqlSession, IdGenService idGenService) {
        this.sqlSession = sqlSession;
        this.idGenService = idGenService;
    }

    public PagingResult<LinkSite> getPagingLinkSiteList(Map<String, Object> condition) {
        List<LinkSite> linkSites = sqlSession.selectList("selectLinkSitePagingList", condition);
        int cnt = sqlSession.selectOne("countLinkSite", condition);
        // The condition map must carry pageIndex, pageSize and pageUnit as Integer values, because
        // these casts throw if another type is stored.
        return new PagingResult<>((Integer) condition.get("pageIndex"), cnt, (Integer) condition.get("pageSize"), (Integer) condition.get("pageUnit"), linkSites);
    }

    public LinkSite getLinkSiteById(String linkSiteId) {
        return sqlSession.selectOne("selectLinkSite", linkSiteId);
    }

    public void insertLinkSite(LinkSite linkSite) {
        // The generated ID is written into the caller's object before the insert, so the caller
        // can read it afterwards.
        linkSite.setLinkSiteId(idGenService.getNextStringId());
        sqlSession.insert("insertLinkSite", linkSite);
    }

    public void updateLinkSite(LinkSite linkSite) {
        sqlSession.update("updateLinkSite", linkSite);
    }

    public void deleteLinkSite(List<String> linkSiteIds) {
        // One map is reused, with each pass overwriting linkSiteId before its delete; an empty
        // list runs no statement.
        Map<String, Object> condition = new HashMap<>();
        for (String linkSiteId : linkSiteIds) {
            condition.put("linkSiteId", linkSiteId);
            sqlSession.delete("deleteLinkSite", condition);
        }
    }
}
