/*
 * Generic Lombok data holder for one page of rows, with page index, total count and page sizing
 * settings.
 */
package com.samsung.core.entity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PagingResult<T> {
    private int pageIndex;
    private int totalCount;
    private int pageSize;
    private int pageUnit;
    private List<T> list;
}
