/*
 * Contract for template records: paged and unpaged searches by TemplateSearchDto, lookup by group
 * code plus key or by ID, and insert, update and delete by ID.
 */
package com.samsung.template;

import com.samsung.core.entity.PagingResult;
import com.samsung.template.dto.TemplateSearchDto;
import com.samsung.template.entity.Template;

import java.util.List;

public interface TemplateService {
    PagingResult<Template> getTemplatePagingList(TemplateSearchDto searchDto);

    List<Template> getTemplateList(TemplateSearchDto searchDto);

    Template getTemplate(String templateGroupCode, String templateKey);

    Template getTemplateById(String id);

    void insertTemplate(Template template);

    void updateTemplate(Template template);

    void deleteTemplate(String id);
}
