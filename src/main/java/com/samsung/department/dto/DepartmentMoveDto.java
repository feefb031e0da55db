/*
 * Holds a move request; its property names become parameter names in the upper-code update
 * statement.
 */
package com.samsung.department.dto;

import com.samsung.common.entity.MarkedObject;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DepartmentMoveDto extends MarkedObject {
    private int newParentDeptLevel;
    private String moveToDeptSequence;
    private String newParentId;
    private String targetId;
}
