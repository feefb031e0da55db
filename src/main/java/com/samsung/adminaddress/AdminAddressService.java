/*
 * Declares the admin address operations: paged and unpaged searches driven by
 * AdminAddressSearchDto, a search that yields only address strings, and bulk insert and delete of
 * entries.
 */
package com.samsung.adminaddress;

import com.samsung.adminaddress.dto.AdminAddressSearchDto;
import com.samsung.adminaddress.entity.AdminAddress;
import com.samsung.core.entity.PagingResult;

import java.util.List;

public interface AdminAddressService {
    PagingResult<AdminAddress> getAdminAddressPagingList(AdminAddressSearchDto searchDto);

    List<AdminAddress> getAdminAddressList(AdminAddressSearchDto searchDto);

    List<String> getAdminAddresses(AdminAddressSearchDto searchDto);

    void insertAdminAddressList(List<AdminAddress> adminAddressList);

    void deleteAdminAddressList(List<String> ids);
}
