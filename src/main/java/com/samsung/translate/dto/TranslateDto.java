/*
 * Lombok data holder carrying source, target and query strings for a translate call.
 */
package com.samsung.translate.dto;

import lombok.Data;

@Data
public class TranslateDto {
    private String source;
    private String target;
    private String query;
}
