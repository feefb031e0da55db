/*
 * Base paging criteria, defaulting to page 1, size 10, unit 10 and no ordering.
 */
package com.samsung.common.entity;

import lombok.Data;

@Data
public class SearchDto {
    private int pageIndex = 1;
    private int pageSize = 10;
    private int pageUnit = 10;
    private String orderBy;
}
