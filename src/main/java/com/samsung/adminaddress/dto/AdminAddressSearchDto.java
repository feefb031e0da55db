/*
 * Search criteria that add no fields beyond the paging and ordering inherited from SearchDto.
 */
package com.samsung.adminaddress.dto;

import com.samsung.common.entity.SearchDto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AdminAddressSearchDto extends SearchDto {
}
