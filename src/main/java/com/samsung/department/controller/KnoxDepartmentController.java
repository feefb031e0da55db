/*
 * Serves read-only department lookups under /admin by delegating to KnoxDepartmentService. One
 * endpoint returns the top-level departments and the other returns the departments beneath a given
 * parent code. Nothing is changed or cached here.
 */
package com.samsung.department.controller;

import com.samsung.department.KnoxDepartmentService;
import com.samsung.department.entity.KnoxDepartment;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin")
public class KnoxDepartmentController {

    private final KnoxDepartmentService knoxDepartmentService;

    public KnoxDepartmentController(KnoxDepartmentService knoxDepartmentService) {
        this.knoxDepartmentService = knoxDepartmentService;
    }

    @Operation(summary = "부서 관리(Knox)(1레벨 부서)")
    @GetMapping("/knox-department")
    public List<KnoxDepartment> getKnoxDepartmentList() {
        return knoxDepartmentService.getKnoxDepartmentList();
    }

    @Operation(summary = "부서 관리(Knox)(하위 레벨 부서)")
    @GetMapping("/knox-department/{upperDeptCode}")
    public List<KnoxDepartment> getKnoxDepartmentListByUpperCode(@Parameter(description = "부모 부서 코드") @PathVariable String upperDeptCode) {
        return knoxDepartmentService.getKnoxDepartmentListByUpperCode(upperDeptCode);
    }
}
