/*
 * Implements AdminAddressService by handing each call to AdminAddressDao, adding only address
 * mapping and transaction boundaries. Bulk insert stores one entity at a time inside one
 * transaction, and bulk delete sends all ids in a single DAO call.
 */
package com.samsung.adminaddress.impl;

import com.samsung.adminaddress.AdminAddressService;
import com.samsung.adminaddress.dao.AdminAddressDao;
import com.samsung.adminaddress.dto.AdminAddressSearchDto;
import com.samsung.adminaddress.entity.AdminAddress;
import com.samsung.core.entity.PagingResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AdminAddressServiceImpl implements AdminAddressService {

    private final AdminAddressDao dao;

    public AdminAddressServiceImpl(AdminAddressDao dao) {
        this.dao = dao;
    }

    @Override
    public PagingResult<AdminAddress> getAdminAddressPagingList(AdminAddressSearchDto searchDto) {
        return dao.getAdminAddressPagingList(searchDto);
    }

    @Override
    public List<AdminAddress> getAdminAddressList(AdminAddressSearchDto searchDto) {
        return dao.getAdminAddressList(searchDto);
    }

    @Override
    public List<String> getAdminAddresses(AdminAddressSearchDto searchDto) {
        // Runs the same query as getAdminAddressList and keeps only each entity's address, in
        // query order. Duplicates and null addresses are kept, and an empty result gives an empty
        // list.
        List<AdminAddress> adminAddressList = dao.getAdminAddressList(searchDto);

        List<String> addresses = new ArrayList<>();
        for (AdminAddress adminAddress : adminAddressList) {
            String address = adminAddress.getAddress();
            addresses.add(address);
        }
        return addresses;
    }

    @Override
    @Transactional
    public void insertAdminAddressList(List<AdminAddress> adminAddressList) {
        // Under Spring's default rules, a runtime exception from any insert rolls back the ones
        // already done in this call.
        for (AdminAddress adminAddress : adminAddressList) {
            dao.insertAdminAddress(adminAddress);
        }
    }

    @Override
    @Transactional
    public void deleteAdminAddressList(List<String> ids) {
        // The ids go under the key ids in one map; Map.of rejects a null value, so a null list
        // fails here.
        dao.deleteAdminAddress(Map.of("ids", ids));
    }
}
