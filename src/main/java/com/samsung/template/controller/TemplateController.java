/*
 * Exposes REST endpoints for generic templates, delegating lookups, writes and deletes to
 * TemplateService. Registration rejects a key already present in the group, then stores the
 * uploaded file's UTF-8 text as content and also writes the file into a templates directory under
 * the configured upload path, recording its path as fileLocation. Updates repeat the content and
 * file steps only when a file is sent. saveFile serves both and depends on templateUploadPath
 * injected from common.upload-path.
 */
package com.samsung.template.controller;

import com.samsung.core.entity.PagingResult;
import com.samsung.core.exception.SdlException;
import com.samsung.template.TemplateService;
import com.samsung.template.dto.TemplateSearchDto;
import com.samsung.template.entity.Template;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
public class TemplateController {
    /**
     * Base directory for saved uploads; saveFile appends a templates subdirectory to it.
     */
    @Value("${common.upload-path}")
    private String templateUploadPath;

    private final TemplateService templateService;

    public TemplateController(TemplateService templateService) {
        this.templateService = templateService;
    }

    /*-------------------------------------------------------
    TEMPLATE
    --------------------------------------------------------- */
    @Operation(summary = "템플릿 목록 조회(페이징)")
    @GetMapping("/templates-with-paging/group/{templateGroupCode}")
    public PagingResult<Template> getTemplatePagingList(
            @Parameter(description = "템플릿 구분", required = true)
            @PathVariable String templateGroupCode,
            @ModelAttribute("search") TemplateSearchDto searchDto) {
        // The URL group overrides any templateGroupCode bound from query parameters.
        searchDto.setTemplateGroupCode(templateGroupCode);
        return templateService.getTemplatePagingList(searchDto);
    }

    @Operation(summary = "템플릿 목록 조회")
    @GetMapping("/templates/group/{templateGroupCode}")
    public List<Template> getTemplateList(
            @Parameter(description = "템플릿 구분", required = true)
            @PathVariable String templateGroupCode,
            @ModelAttribute("search") TemplateSearchDto searchDto) {
        searchDto.setTemplateGroupCode(templateGroupCode);
        return templateService.getTemplateList(searchDto);
    }

    @Operation(summary = "템플릿 상세 조회")
    @GetMapping("/templates/group/{templateGroupCode}/key/{templateKey}")
    public Template getTemplate(
            @Parameter(description = "템플릿 구분", required = true)
            @PathVariable String templateGroupCode
            , @Parameter(description = "템플릿 Key", required = true)
            @PathVariable String templateKey
    ) {
        return templateService.getTemplate(templateGroupCode, templateKey);
    }

    @Operation(summary = "템플릿 상세 조회 (By ID)")
    @GetMapping("/templates/{id}")
    public Template getTemplateById(
            @Parameter(description = "템플릿 ID", required = true)
            @PathVariable String id) {
        return templateService.getTemplateById(id);
    }

    @Operation(summary = "템플릿 등록")
    @PostMapping("/templates/group/{templateGroupCode}")
    public String insertTemplate(
            @Parameter(description = "템플릿 파일", required = true)
            @RequestParam MultipartFile templateFile,
            @Parameter(description = "템플릿 구분", required = true)
            @PathVariable String templateGroupCode,
            @Parameter(description = "템플릿 정보")
            @ModelAttribute Template template) throws IOException {

        // Calls the dup-check endpoint method directly; a non-null lookup means the key is taken,
        // and SdlException aborts before any file is written.
        if (checkDupTemplate(templateGroupCode, template.getTemplateKey())) {
            throw new SdlException("Template Key is duplicated.");
        }

        if (templateFile != null) {
            template.setContent(new String(templateFile.getBytes(), StandardCharsets.UTF_8));

            // Each call writes a new uniquely named file, and its path becomes fileLocation.
            template.setFileLocation(this.saveFile(templateFile, templateGroupCode));
        }

        // Set after saveFile, which already used the path group as the file name prefix.
        template.setTemplateGroupCode(templateGroupCode);

        templateService.insertTemplate(template);

        return template.getId();
    }

    private String saveFile(MultipartFile file, String prefix) throws IOException {
        // Resolves to a templates directory inside templateUploadPath; java.io.File collapses the
        // doubled separators when it normalizes the path.
        File tmpDir = new File(templateUploadPath + "//templates//");

        // mkdir creates only this last directory, so if templateUploadPath itself is missing the
        // directory stays absent and createTempFile below throws IOException.
        if (!tmpDir.isDirectory()) tmpDir.mkdir();

        String fileName = file.getOriginalFilename();

        // The assert runs only when assertions are enabled; otherwise a null name fails at
        // lastIndexOf with NullPointerException.
        assert fileName != null;
        // Without an extension, createTempFile falls back to its default suffix
        int dotIndex = fileName.lastIndexOf('.');
        // lastIndexOf keeps only the final extension: "page.v2.html" yields ".html", and
        // ".htaccess" yields the whole name.
        String dotFileExt = dotIndex >= 0 ? fileName.substring(dotIndex) : null;

        // createTempFile needs a prefix of at least three characters, which the appended
        // "~Template" guarantees even for an empty group code; the file name is the prefix, a
        // generated number, then the suffix, so group "MAIL" with "a.html" gives MAIL~Template
        // followed by digits and ".html".
        File tempFile = File.createTempFile(prefix + "~Template", dotFileExt, tmpDir);

        // Copies the upload into the empty file that createTempFile reserved.
        file.transferTo(tempFile);

        if (ObjectUtils.isNotEmpty(tempFile)) {
            // The returned path includes the upload directory, so fileLocation holds more than a
            // bare file name.
            return tempFile.getPath();
        } else {
            return "";
        }
    }

    @Operation(summary = "템플릿 수정")
    @PostMapping("/templates/{id}")
    public void updateTemplate(
            @Parameter(description = "템플릿 파일")
            @RequestParam(required = false) MultipartFile templateFile,
            @Parameter(description = "템플릿 ID", required = true)
            @PathVariable String id,
            @Parameter(description = "템플릿 정보")
            @ModelAttribute Template template) throws IOException {

        if (templateFile != null) {
            template.setContent(new String(templateFile.getBytes(), StandardCharsets.UTF_8));

            // Uses the group code bound from the form, since this route has no group in its path;
            // if the form omits it, string concatenation makes the prefix "null~Template".
            template.setFileLocation(this.saveFile(templateFile, template.getTemplateGroupCode()));
        }

        // The path id overrides any id in the form; no duplicate key check runs on update.
        template.setId(id);

        templateService.updateTemplate(template);
    }

    @Operation(summary = "템플릿 삭제")
    @DeleteMapping("/templates/{id}")
    public void deleteTemplate(
            @Parameter(description = "템플릿 ID", required = true)
            @PathVariable String id) {

        templateService.deleteTemplate(id);
    }

    @Operation(summary = "템플릿 Key 중복 체크")
    @GetMapping("/templates/dup-check/group/{templateGroupCode}/key/{templateKey}")
    public boolean checkDupTemplate(
            @Parameter(description = "템플릿 구분", required = true)
            @PathVariable String templateGroupCode,
            @Parameter(description = "템플릿 Key", required = true)
            @PathVariable String templateKey) {

        // ObjectUtils.isNotEmpty only tests an entity for null, so this reports true exactly when
        // a template with that group and key is found.
        return ObjectUtils.isNotEmpty(templateService.getTemplate(templateGroupCode, templateKey));
    }
}
