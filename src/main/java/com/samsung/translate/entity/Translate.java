/*
 * Result of a translation, or its error code and message; Lombok's builder can construct it.
 */
package com.samsung.translate.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Translate {
    private String result;
    private String error;
    private String errorMessage;
}
