/*
 * Exposes the custom department operations as REST endpoints under /admin. Each method passes its
 * query parameter, path variables or JSON body to the injected CustomDepartmentService and returns
 * the service's result as the response. Departments are addressed by a self department code, and a
 * mapping is addressed by that code plus a mapped department code. No checks are made here, so any
 * rules on codes, levels or sort order are left to the service. The controller holds no request
 * state; its only fields are the service reference and a logger.
 */
package com.samsung.department.controller;

import com.samsung.department.CustomDepartmentService;
import com.samsung.department.dto.DepartmentMoveDto;
import com.samsung.department.entity.CustomDepartment;
import com.samsung.department.entity.DepartmentMapping;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin")
public class CustomDepartmentController {

    private static final Logger log = LogManager.getLogger(CustomDepartmentController.class);

    private final CustomDepartmentService customDepartmentService;

    /**
     * Spring supplies the service through this single constructor. The field is final, so it is
     * set once and shared by every request.
     */
    public CustomDepartmentController(CustomDepartmentService customDepartmentService) {
        this.customDepartmentService = customDepartmentService;
    }

    @Operation(summary = "부서관리(사용자 정의)")
    @GetMapping("/department/custom")
    public List<CustomDepartment> departmentList() {
        return customDepartmentService.getCustomDeptList();
    }

    @Operation(summary = "부서 하위 레벨 조회")
    @GetMapping("/department/custom/dept-level-sub")
    public List<CustomDepartment> departmentLevelSub(@Parameter(description = "부서 코드", required = true) @RequestParam String selfDeptCode) {
        return customDepartmentService.getCustomDeptSubList(selfDeptCode);
    }

    @Operation(summary = "부서 상세정보 조회")
    @GetMapping("/department/custom/dept-infos")
    public CustomDepartment departmentInformation(@Parameter(description = "부서 코드", required = true) @RequestParam String selfDeptCode) {
        return customDepartmentService.getCustomDeptInfo(selfDeptCode);
    }

    @Operation(summary = "부서 저장")
    @PostMapping("/department/custom")
    public void insertDeptSelf(@Parameter(description = "deptLevel, deptSequence, description, selfDeptCode, selfDeptName, upperSelfDeptCode 값만 입력하기", required = true) @RequestBody CustomDepartment dept) {
        customDepartmentService.insertCustomDept(dept);
    }

    @Operation(summary = "부서 수정")
    @PutMapping("/department/custom/{selfDeptCode}")
    public void updateDeptSelf(@Parameter(description = "deptSequence, description, selfDeptName 값만 입력하기", required = true)  @RequestBody CustomDepartment dept, @PathVariable String selfDeptCode) {
        // The code from the path overwrites any selfDeptCode in the body, so the department
        // updated is the one named in the URL, whatever the body says.
        dept.setSelfDeptCode(selfDeptCode);
        customDepartmentService.updateCustomDept(dept);
    }

    @Operation(summary = "부서 이동")
    @PutMapping("/department/custom")
    public void moveDept(@Parameter(description = "moveToDeptSequence : 이동할 곳의 정렬순서, newParentDeptLevel : 새로운 부모의 부서 레벨, newParentId : 새로운 부모 Id, targetId : 이동시킬 부서의 코드") @RequestBody DepartmentMoveDto moveDept) {
        customDepartmentService.moveDept(moveDept);
    }

    @Operation(summary = "부서 삭제")
    @DeleteMapping("/department/custom/{selfDeptCode}")
    public void deleteDeptSelf(@Parameter(description = "부서 코드", required = true) @PathVariable String selfDeptCode) {
        customDepartmentService.deleteCustomDept(selfDeptCode);
    }

    @Operation(summary = "부서 매핑 조회")
    @GetMapping("/department/custom/mappings/{selfDeptCode}")
    public List<DepartmentMapping> getDeptMapping(@Parameter(description = "부서 코드", required = true) @PathVariable String selfDeptCode) {
        return customDepartmentService.getDeptMappingList(selfDeptCode);
    }

    @Operation(summary = "부서 매핑 저장")
    @PostMapping("/department/custom/mappings/{selfDeptCode}")
    public void insertDeptMapping(@Parameter(description = "deptCode, deptName 값만 입력하기", required = true) @RequestBody List<DepartmentMapping> deptMapping, @Parameter(description = "부서 코드", required = true) @PathVariable String selfDeptCode) {
        customDepartmentService.insertDeptMapping(deptMapping, selfDeptCode);
    }

    @Operation(summary = "부서 매핑 삭제")
    @DeleteMapping("/department/custom/mappings/{selfDeptCode}/{deptCode}")
    public void deleteDeptMapping(@Parameter(description = "상위 부서 코드", required = true) @PathVariable String selfDeptCode, @Parameter(description = "삭제할 부서 코드",required = true) @PathVariable String deptCode) {
        customDepartmentService.deleteDeptMapping(selfDeptCode, deptCode);
    }
}
