/*
 * Exposes REST endpoints for HTML templates, each delegating to HtmlTemplateService after copying
 * path variables onto the bound search or entity object. Templates are addressed either by group
 * code plus key or by id. Registration first calls checkDupHtmlTemplate, itself an endpoint, and
 * rejects a key already present in the group; it then stores the uploaded file's text as the
 * content. Updates overwrite content only when a file is sent and run no duplicate check.
 */
package com.samsung.template.controller;

import com.samsung.core.entity.PagingResult;
import com.samsung.core.exception.SdlException;
import com.samsung.template.HtmlTemplateService;
import com.samsung.template.dto.HtmlTemplateSearchDto;
import com.samsung.template.entity.HtmlTemplate;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
public class HtmlTemplateController {
    /**
     * Sole collaborator, supplied through the constructor; every endpoint delegates to it.
     */
    private final HtmlTemplateService htmlTemplateService;

    public HtmlTemplateController(HtmlTemplateService htmlTemplateService) {
        this.htmlTemplateService = htmlTemplateService;
    }

    @Operation(summary = "HTML 템플릿 목록 조회(페이징)")
    @GetMapping("/html-templates-with-paging/group/{templateGroupCode}")
    public PagingResult<HtmlTemplate> getHtmlTemplatePagingList(
            @Parameter(description = "HTML 템플릿 구분", required = true)
            @PathVariable String templateGroupCode,
            @ModelAttribute("search") HtmlTemplateSearchDto searchDto) {
        // The path segment wins over any templateGroupCode bound from query parameters, so the
        // search is limited to the group named in the URL.
        searchDto.setTemplateGroupCode(templateGroupCode);
        return htmlTemplateService.getHtmlTemplatePagingList(searchDto);
    }

    @Operation(summary = "HTML 템플릿 목록 조회")
    @GetMapping("/html-templates/group/{templateGroupCode}")
    public List<HtmlTemplate> getHtmlTemplateList(
            @Parameter(description = "HTML 템플릿 구분", required = true)
            @PathVariable String templateGroupCode,
            @ModelAttribute("search") HtmlTemplateSearchDto searchDto) {
        // Same override as the paged list; only the service method called differs.
        searchDto.setTemplateGroupCode(templateGroupCode);
        return htmlTemplateService.getHtmlTemplateList(searchDto);
    }

    @Operation(summary = "HTML 템플릿 상세 조회")
    @GetMapping("/html-templates/group/{templateGroupCode}/key/{templateKey}")
    public HtmlTemplate getHtmlTemplate(
            @Parameter(description = "HTML 템플릿 구분", required = true)
            @PathVariable String templateGroupCode
            , @Parameter(description = "HTML 템플릿 Key", required = true)
            @PathVariable String templateKey
    ) {
        return htmlTemplateService.getHtmlTemplate(templateGroupCode, templateKey);
    }

    @Operation(summary = "HTML 템플릿 상세 조회 (By ID)")
    @GetMapping("/html-templates/{id}")
    public HtmlTemplate getHtmlTemplateById(
            @Parameter(description = "HTML 템플릿 ID", required = true)
            @PathVariable String id) {
        return htmlTemplateService.getHtmlTemplateById(id);
    }

    @Operation(summary = "HTML 템플릿 등록")
    @PostMapping("/html-templates/group/{templateGroupCode}")
    public String insertHtmlTemplate(
            @Parameter(description = "HTML 템플릿 파일", required = true)
            @RequestParam MultipartFile templateFile,
            @Parameter(description = "HTML 템플릿 구분", required = true)
            @PathVariable String templateGroupCode,
            @Parameter(description = "HTML 템플릿 정보")
            @ModelAttribute HtmlTemplate htmlTemplate) throws IOException {

        // Runs before the upload is read, so a duplicate is rejected without decoding the file:
        // with key "A" already stored in group "G", posting key "A" to group "G" throws
        // SdlException and nothing is inserted.
        if (checkDupHtmlTemplate(templateGroupCode, htmlTemplate.getTemplateKey())) {
            throw new SdlException("Template Key is duplicated.");
        }

        if (templateFile != null) {
            // The whole upload is decoded as UTF-8 and replaces any content bound from form
            // fields.
            htmlTemplate.setContent(new String(templateFile.getBytes(), StandardCharsets.UTF_8));
        }

        // Set after binding so the URL group overrides a templateGroupCode sent in the form.
        htmlTemplate.setTemplateGroupCode(templateGroupCode);

        htmlTemplateService.insertHtmlTemplate(htmlTemplate);

        // Read from the same object after the insert, so the caller receives whatever id the
        // service placed on it.
        return htmlTemplate.getId();
    }

    @Operation(summary = "HTML 템플릿 수정")
    @PostMapping("/html-templates/{id}")
    public void updateHtmlTemplate(
            @Parameter(description = "HTML 템플릿 파일")
            @RequestParam(required = false) MultipartFile templateFile,
            @Parameter(description = "HTML 템플릿 ID", required = true)
            @PathVariable String id,
            @Parameter(description = "HTML 템플릿 정보")
            @ModelAttribute HtmlTemplate htmlTemplate) throws IOException {

        // The file is optional here; without one, content keeps whatever the form bound, possibly
        // null.
        if(templateFile != null){
            htmlTemplate.setContent(new String(templateFile.getBytes(), StandardCharsets.UTF_8));
        }

        // The path id overrides any id in the form; unlike registration, the group code and key
        // are left as bound.
        htmlTemplate.setId(id);

        htmlTemplateService.updateHtmlTemplate(htmlTemplate);
    }

    @Operation(summary = "HTML 템플릿 삭제")
    @DeleteMapping("/html-templates/{id}")
    public void deleteHtmlTemplate(
            @Parameter(description = "HTML 템플릿 ID", required = true)
            @PathVariable String id) {

        htmlTemplateService.deleteHtmlTemplate(id);
    }

    @Operation(summary = "HTML 템플릿 Key 중복 체크")
    @GetMapping("/html-templates/dup-check/group/{templateGroupCode}/key/{templateKey}")
    public boolean checkDupHtmlTemplate(
            @Parameter(description = "HTML 템플릿 구분", required = true)
            @PathVariable String templateGroupCode,
            @Parameter(description = "HTML 템플릿 Key", required = true)
            @PathVariable String templateKey) {

        // ObjectUtils.isNotEmpty on an entity only tests for null, so this is true exactly when
        // the lookup by group and key returns an object.
        return ObjectUtils.isNotEmpty(htmlTemplateService.getHtmlTemplate(templateGroupCode, templateKey));
    }
}
