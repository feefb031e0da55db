/*
 * Exposes admin IP address records over HTTP. Two GET endpoints bind request parameters into a
 * search object named "search" and return either a paged result or a plain list. POST and DELETE
 * read JSON bodies (a list of records, a list of ids) and pass them straight to the service. Each
 * handler only delegates, so filtering, paging and persistence happen in the service.
 */
package com.samsung.adminaddress.controller;

import com.samsung.adminaddress.AdminAddressService;
import com.samsung.adminaddress.dto.AdminAddressSearchDto;
import com.samsung.adminaddress.entity.AdminAddress;
import com.samsung.core.entity.PagingResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;

import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AdminAddressController {

    /**
     * Injected through the constructor and shared by every endpoint; the controller keeps no other
     * state.
     */
    private final AdminAddressService adminAddressService;

    public AdminAddressController(AdminAddressService adminAddressService) {
        this.adminAddressService = adminAddressService;
    }

    @Operation(summary = "관리자 IP 정보 목록 조회(페이징)")
    @GetMapping(value = "/admin/admin-addresses-with-paging")
    public PagingResult<AdminAddress> getAdminAddressPagingList(@ModelAttribute("search") AdminAddressSearchDto searchDto) {
        // Request parameters are bound onto searchDto fields by name, so a request with no query
        // still yields a non-null search object.
        return adminAddressService.getAdminAddressPagingList(searchDto);
    }

    @Operation(summary = "관리자 IP 정보 목록 조회")
    @GetMapping(value = "/admin/admin-addresses")
    public List<AdminAddress> getAdminAddressList(@ModelAttribute("search") AdminAddressSearchDto searchDto) {
        // Uses the same search binding as the paged endpoint but returns all matches with no
        // PagingResult wrapper.
        return adminAddressService.getAdminAddressList(searchDto);
    }

    @Operation(summary = "관리자 IP 정보 등록")
    @PostMapping(value = "/admin/admin-addresses")
    public void insertAdminAddress(@Parameter(description = "관리자 IP 정보", required = true) @RequestBody List<AdminAddress> adminAddressList) {
        // The whole request-body list is handed over in one call.
        adminAddressService.insertAdminAddressList(adminAddressList);
    }

    @Operation(summary = "관리자 IP 정보 삭제")
    @DeleteMapping(value = "/admin/admin-addresses")
    public void deleteAdminAddress(@Parameter(description = "관리자 IP IDs", required = true) @RequestBody List<String> ids) {
        // The ids come from the JSON body, not the path or query, so clients must send a body with
        // the DELETE request.
        adminAddressService.deleteAdminAddressList(ids);
    }
}
