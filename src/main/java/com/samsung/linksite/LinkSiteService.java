/*
 * Contract the link site controller calls for paged search, single lookup, insert, update and
 * deletion of several sites by ID.
 */
package com.samsung.linksite;

import com.samsung.core.entity.PagingResult;
import com.samsung.linksite.entity.LinkSite;

import java.util.List;

public interface LinkSiteService {
    PagingResult<LinkSite> getPagingLinkSiteList(LinkSiteSearchDto searchDto);
    LinkSite getLinkSiteById(String linkSiteId);
    void insertLinkSite(LinkSite linkSite);
    void updateLinkSite(LinkSite linkSite);
    void deleteLinkSite(List<String> linkSiteIds);
}
