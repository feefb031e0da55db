/*
 * Link site search criteria: link site and link type IDs added to the inherited search fields.
 */
package com.samsung.linksite;

import com.samsung.common.entity.SearchDto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class LinkSiteSearchDto extends SearchDto {
    private String linkSiteId;
    private String linkTypeId;
}
