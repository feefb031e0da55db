/*
 * Lombok-generated data holder carrying a code's identifier and its display name.
 */
package com.samsung.code.entity;

import lombok.Data;

@Data
public class CommCode {
    private String codeId;
    private String codeName;
}
