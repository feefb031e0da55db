/*
 * Exposes REST endpoints for batch work: two that trigger usage-log batches for an optional load
 * date, a paged listing of batch execution logs, paged and unpaged listings of batch jobs, and job
 * create, update and delete. Each listing builds a condition map from request parameters and hands
 * it to BatchService. The job listings first read the non-deleted common codes of type BATCHGUBUN
 * to learn which resource types count as batch jobs. The write endpoints overwrite a few fields on
 * the request body before delegating.
 */
package com.samsung.batch.controller;

import com.samsung.accesslog.SysUseLogService;
import com.samsung.accesslog.entity.SysUseLog;
import com.samsung.batch.BatchService;
import com.samsung.batch.enums.LogFlag;
import com.samsung.code.CommCodeService;
import com.samsung.code.entity.CommCode;
import com.samsung.common.entity.SysResource;
import com.samsung.core.entity.PagingResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class BatchController {

    private final BatchService batchService;
    private final CommCodeService commCodeService;
    private final SysUseLogService sysUseLogService;

    /**
     * Common code type whose codes name the batch categories; their code ids become the resource
     * type ids that the job listings filter on.
     */
    private static final String BATCHGUBUN = "BATCHGUBUN";
    private static final String DELETED = "deleted";
    /**
     * Accepts one or more comma-separated column names, each optionally followed by ASC or DESC in
     * any case. A name must start with a letter or underscore and may continue with letters,
     * digits, underscores and dots. For example, "USE_FROM_DATE desc, t.name" matches, while
     * "name; x" or "1col" does not.
     */
    private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
            "^\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:ASC|DESC))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:ASC|DESC))?)*\\s*$");

    public BatchController(BatchService batchService, CommCodeService commCodeService, SysUseLogService sysUseLogService) {
        this.batchService = batchService;
        this.commCodeService = commCodeService;
        this.sysUseLogService = sysUseLogService;
    }

    @Operation(summary = "메뉴 활용도 배치 실행")
    @PostMapping(value = "/batch/menu-utilization")
    public void executeMenuUtilizationBatch(@Parameter(description = "배치실행일") @RequestParam(value = "loadDate", required = false) String loadDate) throws IOException {
        // loadDate is optional and is passed through unchanged, so it is null when omitted.
        sysUseLogService.loadBatchData(loadDate);
    }

    @Operation(summary = "메뉴사용이력 배치 실행")
    @PostMapping(value = "/batch/menu-use-history")
    public void executeMenuUseHistoryBatch(@Parameter(description = "배치실행일") @RequestParam(value = "loadDate", required = false) String loadDate) {
        sysUseLogService.executeMenuUseHistory(loadDate);
    }

    /**
     * 일괄작업 실행 목록 조회(페이징)
     */
    @Operation(summary = "일괄작업 실행 목록 조회(페이징)")
    @GetMapping(value = "/logs/batch-history-with-paging")
    public PagingResult<SysUseLog> batchLogListPaging(
            @RequestParam(value = "pageIndex", defaultValue = "1") int pageIndex,
            @RequestParam(value = "pageSize", defaultValue = "10") int pageSize,
            @RequestParam(value = "pageUnit", defaultValue = "10") int pageUnit,
            @RequestParam(value = "orderBy", required = false) String orderBy,
            @Parameter(description = "배치작업코드") @RequestParam(value = "sysResourceId", required = false) String sysResourceId,
            @Parameter(description = "실행시작일") @RequestParam(value = "useFromDate", required = false) String useFromDate,
            @Parameter(description = "실행종료일") @RequestParam(value = "useThruDate", required = false) String useThruDate
    ) {

        Map<String, Object> condition = new HashMap<>();
        condition.put("pageIndex", pageIndex);
        condition.put("pageSize", pageSize);
        condition.put("pageUnit", pageUnit);
        // Every request carries LogFlag.BATCH's value as logFlag, and no request parameter can
        // change it.
        condition.put("logFlag", LogFlag.BATCH.getValue());
        condition.put("sysResourceId", sysResourceId);
        // Dashes are stripped, so a YYYY-MM-DD date becomes YYYYMMDD. An empty or missing date
        // becomes null, leaving that bound unset.
        condition.put("useFromDate", StringUtils.isNotEmpty(useFromDate) ? useFromDate.replace("-", "") : null);
        condition.put("useThruDate", StringUtils.isNotEmpty(useThruDate) ? useThruDate.replace("-", "") : null);

        // A missing orderBy, or one that fails ORDER_BY_PATTERN, is not rejected; it is replaced
        // by newest-first ordering on start date and then start time.
        if (StringUtils.isNotEmpty(orderBy) && ORDER_BY_PATTERN.matcher(orderBy).matches()) condition.put("orderBy", orderBy);
        else condition.put("orderBy", "USE_FROM_DATE DESC , USE_FROM_HHMMSS DESC");

        return batchService.getPagingBatchLogList(condition);
    }

    @Operation(summary = "일괄작업관리 목록 조회")
    @GetMapping(value = "/batch-jobs-with-paging")
    public PagingResult<SysResource> batchPagingList(
            @RequestParam(defaultValue = "1") int pageIndex,
            @RequestParam(defaultValue = "10") int pageSize,
            @RequestParam(defaultValue = "10") int pageUnit,
            @Parameter(description = "배치구분") @RequestParam(required = false) String commCodeId

    ) {
        // Reads the non-deleted BATCHGUBUN codes in ord order; their code ids are the batch
        // resource types.
        List<CommCode> commCodeList = commCodeService.getCommCodeList(Map.of(
                "commCodeTypeId", BATCHGUBUN,
                "deleted", 0,
                "orderBy", "ord"
        ));

        List<String> codeIds = new ArrayList<>();
        for (CommCode code : commCodeList) {
            codeIds.add(code.getCodeId());
        }
        Map<String, Object> condition = new HashMap<>();
        condition.put("pageIndex", pageIndex);
        condition.put("pageSize", pageSize);
        condition.put("pageUnit", pageUnit);
        condition.put("deleted", false);
        // A given commCodeId narrows the listing to that one type; otherwise every BATCHGUBUN code
        // id is passed as the allowed types.
        if (StringUtils.isNotEmpty(commCodeId)) condition.put("sysResourceTypeCodeId", commCodeId);
        else condition.put("sysResourceTypeCodeIds", codeIds);

        return batchService.getPagingBatchList(condition);
    }


    @Operation(summary = "일괄작업 조회")
    @GetMapping(value = "/batch-jobs")
    public List<SysResource> selectBatch(@Parameter(description = "배치구분") @RequestParam(required = false) String commCodeId) {

        List<CommCode> commCodeList = commCodeService.getCommCodeList(Map.of(
                "commCodeTypeId", BATCHGUBUN,
                "deleted", 0,
                "orderBy", "ord"
        ));

        List<String> codeIds = new ArrayList<>();
        for (CommCode code : commCodeList) {
            codeIds.add(code.getCodeId());
        }

        Map<String, Object> condition = new HashMap<>();
        condition.put("deleted", false);
        // Uses the same type filter as batchPagingList, without paging fields.
        if (StringUtils.isNotEmpty(commCodeId)) condition.put("sysResourceTypeCodeId", commCodeId);
        else condition.put("sysResourceTypeCodeIds", codeIds);

        return batchService.getResources(condition);
    }

    @Operation(summary = "일괄작업 등록")
    @PostMapping(value = "/batch-jobs")
    public void insertBatch(@Parameter(description = "배치작업 정보") @RequestBody SysResource sysResource) {

        // The parent id and system id sent by the client are overwritten, so new jobs are stored
        // with no parent and the system id SYSTEM.
        sysResource.setUpperSysResourceId(null);
        sysResource.setSysId("SYSTEM");
        batchService.insertBatch(sysResource);
    }

    @Operation(summary = "일괄작업 수정")
    @PutMapping(value = "/batch-jobs")
    public void updateBatch(@Parameter(description = "배치작업 정보") @RequestBody SysResource sysResource) {
        // The deleted flag on the body is reset to false before the update, whatever the client
        // sent.
        sysResource.setDeleted(false);
        batchService.updateBatch(sysResource);
    }

    @Operation(summary = "일괄작업 삭제")
    @DeleteMapping(value = "/batch-jobs")
    public void deleteBatch(@Parameter(description = "일괄작업 ID 목록", required = true) @RequestBody List<String> sysResourceIds) {
        // The ids come from the request body as a JSON array and go to the service as one list.
        batchService.deleteBatch(sysResourceIds);
    }
}
