/*
 * Serves the menu utilization list over HTTP by passing three query parameters straight to
 * MenuUtilizationService and returning its entities as the response body.
 */
package com.samsung.menuutilization.controller;

import com.samsung.menuutilization.MenuUtilizationService;
import com.samsung.menuutilization.entity.MenuUtilization;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/menuutilization")
public class MenuUtilizationController {

    /**
     * Injected through the constructor; the controller keeps no other state.
     */
    private final MenuUtilizationService menuUtilizationService;

    public MenuUtilizationController(MenuUtilizationService menuUtilizationService) {
        this.menuUtilizationService = menuUtilizationService;
    }

    @Operation(summary = "메뉴 활용도 목록 조회")
    @GetMapping("/menu-utilizations")
    public List<MenuUtilization> menuUtilizationList(
            @Parameter(description = "구분: 월(1), 일(2)", schema = @Schema(defaultValue = "1"), required = true) @RequestParam String periodFlag,
            @Parameter(description = "기간 시작: 월(YYYY-MM), 일(YYYY-MM-DD)", required = true) @RequestParam String startDate,
            @Parameter(description = "기간 종료: 월(YYYY-MM), 일(YYYY-MM-DD)", required = true) @RequestParam String endDate
    ) {
        // The values are forwarded as raw strings without parsing: per the parameter docs,
        // periodFlag "1" pairs with YYYY-MM bounds and "2" with YYYY-MM-DD. Since @RequestParam is
        // required by default, Spring rejects a request missing any of them with 400 before this
        // runs, and the schema default of "1" only documents the API.
        return menuUtilizationService.getMenuUtilizationList(periodFlag, startDate, endDate);
    }

}
