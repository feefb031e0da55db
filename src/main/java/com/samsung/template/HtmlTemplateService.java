/*
 * Declares the HTML template operations: paged and unpaged search by a search object, lookup by
 * group code plus key or by id, and insert, update and delete.
 */
package com.samsung.template;

import com.samsung.core.entity.PagingResult;
import com.samsung.template.dto.HtmlTemplateSearchDto;
import com.samsung.template.entity.HtmlTemplate;

import java.util.List;

public interface HtmlTemplateService {
    PagingResult<HtmlTemplate> getHtmlTemplatePagingList(HtmlTemplateSearchDto searchDto);

    List<HtmlTemplate> getHtmlTemplateList(HtmlTemplateSearchDto searchDto);

    /**
     * HtmlTemplateController treats any non-null result here as proof that the key is already
     * taken in that group.
     */
    HtmlTemplate getHtmlTemplate(String templateGroupCode, String templateKey);

    HtmlTemplate getHtmlTemplateById(String id);

    void insertHtmlTemplate(HtmlTemplate htmlTemplate);

    void updateHtmlTemplate(HtmlTemplate htmlTemplate);

    void deleteHtmlTemplate(String id);
}
