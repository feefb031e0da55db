/*
 * Serves link site data by passing each request to LinkSiteDao, which is injected through the
 * constructor. Searches copy the search DTO's filter, paging and sort fields into a key-value
 * condition map, and the write methods run inside Spring transactions while the reads declare
 * none.
 */
package com.samsung.linksite.impl;

import com.samsung.core.entity.PagingResult;
import com.samsung.linksite.LinkSiteSearchDto;
import com.samsung.linksite.LinkSiteService;
import com.samsung.linksite.dao.LinkSiteDao;
import com.samsung.linksite.entity.LinkSite;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LinkSiteServiceImpl implements LinkSiteService {

    private static final Logger log = LogManager.getLogger(LinkSiteServiceImpl.class);

    private final LinkSiteDao linkSiteDao;

    public LinkSiteServiceImpl(LinkSiteDao linkSiteDao) {
        this.linkSiteDao = linkSiteDao;
    }

    @Override
    public PagingResult<LinkSite> getPagingLinkSiteList(LinkSiteSearchDto linkSiteSearchDto) {
        // HashMap is used because it accepts null values, so unset DTO fields go in as null
        // entries rather than throwing.
        Map<String, Object> condition = new HashMap<>();
        condition.put("linkSiteId", linkSiteSearchDto.getLinkSiteId());
        condition.put("linkTypeId", linkSiteSearchDto.getLinkTypeId());
        condition.put("pageIndex", linkSiteSearchDto.getPageIndex());
        condition.put("pageSize", linkSiteSearchDto.getPageSize());
        condition.put("pageUnit", linkSiteSearchDto.getPageUnit());
        condition.put("orderBy", linkSiteSearchDto.getOrderBy());

        return linkSiteDao.getPagingLinkSiteList(condition);
    }

    @Override
    public LinkSite getLinkSiteById(String linkSiteId) {
        return linkSiteDao.getLinkSiteById(linkSiteId);
    }

    @Override
    @Transactional
    public void insertLinkSite(LinkSite linkSite) {
        linkSiteDao.insertLinkSite(linkSite);
    }

    @Override
    @Transactional
    public void updateLinkSite(LinkSite linkSite) {
        linkSiteDao.updateLinkSite(linkSite);
    }

    @Override
    @Transactional
    public void deleteLinkSite(List<String> linkSiteIds) {
        linkSiteDao.deleteLinkSite(linkSiteIds);
    }
}
