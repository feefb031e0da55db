/*
 * Paging criteria plus a template group code for narrowing template searches.
 */
package com.samsung.template.dto;

import com.samsung.common.entity.SearchDto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class HtmlTemplateSearchDto extends SearchDto {
    private String templateGroupCode;
}
