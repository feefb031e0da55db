/*
 * Integration tests for batch job registration and batch run history. The first test covers
 * create, paged and filtered listing, update and delete of SYS_RESOURCE jobs through /batch-jobs.
 * The second shows that listing depends on active BATCHGUBUN common codes. The third shows that
 * running an unregistered job fails, and that each run of a registered job, successful or failed,
 * leaves one batch row in SYS_USE_LOG that the history endpoint can page and filter.
 */
package com.samsung.batch;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.samsung.PortalTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class BatchJobTest extends PortalTestSupport {

    /**
     * Job names are fully qualified method names, the name the batch logging looks up in
     * SYS_RESOURCE.
     */
    private static final String AUTH_VALID_CHECK = "com.samsung.batch.impl.UserBatchServiceImpl.execUserAuthValidCheck";
    private static final String MENU_UTILIZATION = "com.samsung.accesslog.impl.SysUseLogServiceImpl.loadBatchData";

    @Test
    void registerListUpdateAndDeleteJobs() throws Exception {
        jdbc.update("DELETE FROM SYS_RESOURCE");
        // upperSysResourceId X is sent, but the stored UPPER_SYS_RESOURCE_ID is null, as checked
        // below.
        json(withJson(post("/batch-jobs"), Map.of("sysResourceName", "job.a", "sysResourceTypeCodeId", "BATCH", "upperSysResourceId", "X")));
        json(withJson(post("/batch-jobs"), Map.of("sysResourceName", "job.b", "sysResourceTypeCodeId", "BATCH")));
        // A job of type OTHER, left out of the default listing and returned only with commCodeId
        // OTHER.
        json(withJson(post("/batch-jobs"), Map.of("sysResourceName", "job.other", "sysResourceTypeCodeId", "OTHER")));

        // The default listing counts only the two BATCH jobs; pageUnit 1 and pageIndex 2 return
        // the second, job.b.
        JsonNode page = json(get("/batch-jobs-with-paging").param("pageUnit", "1").param("pageIndex", "2"));
        assertThat(page.get("totalCount").asInt()).isEqualTo(2);
        JsonNode jobB = page.get("list").get(0);
        assertThat(jobB.get("sysResourceName").asText()).isEqualTo("job.b");
        assertThat(json(get("/batch-jobs")).findValuesAsText("sysResourceName")).containsExactly("job.a", "job.b");
        assertThat(json(get("/batch-jobs").param("commCodeId", "OTHER")).findValuesAsText("sysResourceName")).containsExactly("job.other");
        // Registration sets SYS_ID to SYSTEM and DELETED to false and drops the upper id that was
        // sent.
        assertThat(jdbc.queryForMap("SELECT UPPER_SYS_RESOURCE_ID, SYS_ID, DELETED FROM SYS_RESOURCE WHERE SYS_RESOURCE_NAME = 'job.a'"))
                .containsEntry("UPPER_SYS_RESOURCE_ID", null).containsEntry("SYS_ID", "SYSTEM").containsEntry("DELETED", false);

        // Renames job.b to job.b2, then deletes the job listed first, job.a.
        json(withJson(put("/batch-jobs"), Map.of("sysResourceId", jobB.get("sysResourceId").asText(), "sysResourceName", "job.b2", "sysResourceTypeCodeId", "BATCH")));
        json(withJson(delete("/batch-jobs"), List.of(json(get("/batch-jobs")).get(0).get("sysResourceId").asText())));
        assertThat(json(get("/batch-jobs")).findValuesAsText("sysResourceName")).containsExactly("job.b2");
        // The deleted job is no longer counted, leaving totalCount 1.
        assertThat(json(get("/batch-jobs-with-paging")).get("totalCount").asInt()).isEqualTo(1);
    }

    @Test
    void noBatchCodeGivesAnEmptyList() throws Exception {
        // Marking every BATCHGUBUN code deleted hides all jobs, even one just registered; the
        // finally block restores the codes because other tests share the database.
        jdbc.update("UPDATE COMM_CODE SET DELETED = TRUE WHERE COMM_CODE_TYPE_ID = 'BATCHGUBUN'");
        try {
            registerJob("job.hidden");
            assertThat(json(get("/batch-jobs"))).isEmpty();
            assertThat(json(get("/batch-jobs-with-paging")).get("totalCount").asInt()).isZero();
        } finally {
            jdbc.update("UPDATE COMM_CODE SET DELETED = FALSE WHERE COMM_CODE_TYPE_ID = 'BATCHGUBUN'");
        }
    }

    @Test
    void everyRunIsLoggedAndPaged() throws Exception {
        // Removing the job row makes the next run fail with the registration message that names
        // the method.
        jdbc.update("DELETE FROM SYS_RESOURCE WHERE SYS_RESOURCE_NAME = ?", AUTH_VALID_CHECK);
        assertThatThrownBy(() -> mvc.perform(post("/batch/users/auth-valid-check")))
                .hasMessageContaining("일괄작업관리에서 작업을 등록하세요.(작업명: " + AUTH_VALID_CHECK);

        registerJob(AUTH_VALID_CHECK);
        registerJob(MENU_UTILIZATION);
        jdbc.update("DELETE FROM SYS_USE_LOG");
        // Runs as anonymous, then as admin, then a menu utilization run whose impossible date
        // throws.
        json(post("/batch/users/auth-valid-check"));
        json(post("/batch/users/auth-valid-check").with(ADMIN));
        assertThatThrownBy(() -> mvc.perform(post("/batch/menu-utilization").param("loadDate", "2026-13-45")));

        List<Map<String, Object>> rows = jdbc.queryForList("SELECT * FROM SYS_USE_LOG ORDER BY USE_THRU_DATETIME");
        // Rows in end-time order: anonymous runs are logged under BATCH_USER and the admin run
        // under admin.
        assertThat(rows).extracting(r -> r.get("USER_ID")).containsExactly("BATCH_USER", "admin", "BATCH_USER");
        assertThat(rows).extracting(r -> r.get("LOG_FLAG")).containsOnly("B");
        assertThat(rows).extracting(r -> r.get("BATCH_STATUS_CODE_ID")).containsOnly("COMPLETED");
        // A failed run still records status COMPLETED, with result FAIL and exception text naming
        // the bad date in ERROR_NAME.
        assertThat(rows).extracting(r -> r.get("BATCH_RESULT_CODE_ID")).containsExactly("SUCCESS", "SUCCESS", "FAIL");
        assertThat((String) rows.get(2).get("ERROR_NAME")).contains("2026-13-45");
        assertThat(rows.get(0).get("RESPONSE_TIME")).isNotNull();

        String jobId = jdbc.queryForObject("SELECT SYS_RESOURCE_ID FROM SYS_RESOURCE WHERE SYS_RESOURCE_NAME = ?", String.class, AUTH_VALID_CHECK);
        // USE_FROM_DATE is stored as eight digits and is rewritten with dashes for the history
        // query parameters.
        String today = (String) rows.get(0).get("USE_FROM_DATE");
        String day = today.substring(0, 4) + "-" + today.substring(4, 6) + "-" + today.substring(6);
        JsonNode history = json(get("/logs/batch-history-with-paging").param("sysResourceId", jobId)
                .param("useFromDate", day).param("useThruDate", day).param("orderBy", "USER_ID DESC"));
        // Filtered by job id and day, only the two auth check runs match, and orderBy USER_ID DESC
        // puts admin first.
        assertThat(history.get("totalCount").asInt()).isEqualTo(2);
        assertThat(history.get("list").findValuesAsText("userId")).containsExactly("admin", "BATCH_USER");
        // An end date far in the past excludes every run.
        assertThat(json(get("/logs/batch-history-with-paging").param("useThruDate", "2000-01-01")).get("totalCount").asInt()).isZero();
        // 패턴에 맞지 않는 orderBy 는 기본 정렬로 바뀐다
        assertThat(json(get("/logs/batch-history-with-paging").param("orderBy", "1; DROP TABLE USERS")).get("totalCount").asInt()).isEqualTo(3);
    }
}
