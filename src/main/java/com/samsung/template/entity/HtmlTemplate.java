/*
 * Template record with ID, group code, key and content, plus audit fields inherited from
 * MarkedObject.
 */
package com.samsung.template.entity;

import com.samsung.common.entity.MarkedObject;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class HtmlTemplate extends MarkedObject {
    private String id;
    private String templateGroupCode;
    private String templateKey;
    private String content;
}
