/*
 * REST endpoints for link sites, where each handler binds the request and passes it straight to
 * the link site service, returning its result or nothing. Paged listing binds query parameters
 * into the search DTO, while insert, update and delete read a JSON body. Those three share one
 * path and differ only by HTTP method.
 */
package com.samsung.linksite.controller;

import com.samsung.core.entity.PagingResult;
import com.samsung.linksite.LinkSiteSearchDto;
import com.samsung.linksite.LinkSiteService;
import com.samsung.linksite.entity.LinkSite;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;

import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LinkSiteController {
    private final LinkSiteService linkSiteService;

    public LinkSiteController(LinkSiteService linkSiteService) {
        this.linkSiteService = linkSiteService;
    }

    @Operation(summary = "링크사이트 목록 조회(페이징)")
    @GetMapping(value = "/linksite/linksites-with-paging")
    public PagingResult<LinkSite> linkSiteListPaging(@ModelAttribute LinkSiteSearchDto linkSiteSearchDto) {
        return linkSiteService.getPagingLinkSiteList(linkSiteSearchDto);
    }

    @Operation(summary = "링크사이트 등록")
    @PostMapping(value = "/linksite/linksites")
    public void insertLinkSite(@Parameter(description = "링크사이트 정보") @RequestBody LinkSite linkSite) {
        linkSiteService.insertLinkSite(linkSite);
    }

    @Operation(summary = "링크사이트 수정")
    @PutMapping(value = "/linksite/linksites")
    public void updateLinkSite(@Parameter(description = "링크사이트 정보") @RequestBody LinkSite linkSite) {
        linkSiteService.updateLinkSite(linkSite);
    }

    /**
     * The ID list comes in the request body, and required=true makes Spring reject a request with
     * no body before the service is called.
     */
    @Operation(summary = "링크사이트 삭제")
    @DeleteMapping(value = "/linksite/linksites")
    public void deleteLinkSite(@Parameter(description = "링크사이트 ID 목록", required = true) @RequestBody(required = true) List<String> linkSiteIds) {
        linkSiteService.deleteLinkSite(linkSiteIds);
    }

}
