/*
 * Integration tests for the menu utilization batch. Each access event is appended as one JSON line
 * to a dated log file, loaded into SYS_USE_LOG with a menu path description, and aggregated into
 * MENU_UTILIZATION by month and by day, then into MENU_USE_HISTORY. The second test switches the
 * service's enabled and storeType fields by reflection to cover a disabled run and a run that
 * reads from the database. Each test starts from the menu tree Admin > Users > Roles with empty
 * log and utilization tables and both batch jobs registered.
 */
package com.samsung.accesslog;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.samsung.PortalTestSupport;
import com.samsung.accesslog.entity.SysUseLog;
import com.samsung.accesslog.impl.AccessLogServiceImpl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

class MenuUtilizationTest extends PortalTestSupport {

    @Autowired
    AccessLogServiceImpl accessLogService;
    @Autowired
    SysUseLogService sysUseLogService;

    /**
     * day is today as eight digits, year then month then day; loadDate is tomorrow in ISO form,
     * and the batch rows checked later carry today's date, so a run processes the day before
     * loadDate.
     */
    private final LocalDate today = LocalDate.now();
    private final String day = today.format(DateTimeFormatter.BASIC_ISO_DATE);
    private final String loadDate = today.plusDays(1).toString();

    @BeforeEach
    void menusAndJobs() throws Exception {
        jdbc.update("DELETE FROM MENU");
        // Three-level tree M1 > M2 > M3 named Admin, Users, Roles; the expected path descriptions
        // such as Admin > Users > Roles come from it.
        jdbc.update("INSERT INTO MENU VALUES ('M1', NULL, 'Admin'), ('M2', 'M1', 'Users'), ('M3', 'M2', 'Roles')");
        jdbc.update("DELETE FROM SYS_USE_LOG");
        jdbc.update("DELETE FROM MENU_UTILIZATION");
        // Both batch methods must exist in SYS_RESOURCE, or the batch endpoints fail as
        // BatchJobTest shows for a missing job.
        registerJob("com.samsung.accesslog.impl.SysUseLogServiceImpl.loadBatchData");
        registerJob("com.samsung.accesslog.impl.SysUseLogServiceImpl.executeMenuUseHistory");
    }

    /**
     * Builds an access event on node1 dated today at 101010; every other field is left null.
     */
    private SysUseLog access(String userId, String menuId) {
        SysUseLog log = new SysUseLog();
        log.setNodeId("node1");
        log.setUserId(userId);
        log.setMenuId(menuId);
        log.setUseFromDate(day);
        log.setUseFromHhmmss("101010");
        return log;
    }

    @Test
    void accessLogFileIsLoadedAndAggregated() throws Exception {
        // Empties today's log file if an earlier run left one, so the three-line assertion counts
        // only this test's writes.
        Path file = Path.of("target/test-access-log/access-" + today + ".log");
        if (Files.exists(file)) {
            Files.write(file, new byte[0]);
        }
        accessLogService.logAccess(access("alice", "M3"));
        accessLogService.logAccess(access("alice", "M3"));
        accessLogService.logAccess(access("anonymous", "M2"));
        // Each logAccess appends one line that starts with '{' and contains menuId, matching
        // SysUseLog's flat shape.
        assertThat(Files.readAllLines(file)).hasSize(3).allMatch(line -> line.startsWith("{") && line.contains("\"menuId\""));
        // A monthly row for another period; the exact row list asserted below has no 200001 row,
        // so the run must remove it.
        jdbc.update("INSERT INTO MENU_UTILIZATION (USE_DATE, MENU_ID, PERIOD_FLAG) VALUES ('200001', 'M1', '1')");

        // Runs twice with the same loadDate; the assertions expect no doubled log rows or counts,
        // so the load must give the same result when repeated.
        json(post("/batch/menu-utilization").param("loadDate", loadDate));
        json(post("/batch/menu-utilization").param("loadDate", loadDate));

        List<Map<String, Object>> logs = jdbc.queryForList("SELECT * FROM SYS_USE_LOG WHERE LOG_FLAG IS NULL ORDER BY USER_ID");
        // The anonymous event is stored under BATCH_USER, and the expected order puts it before
        // the two alice rows.
        assertThat(logs).extracting(r -> r.get("USER_ID")).containsExactly("BATCH_USER", "alice", "alice");
        // DESCRIPTION holds the menu path from the top menu: M2 gives Admin > Users, M3 gives
        // Admin > Users > Roles.
        assertThat(logs).extracting(r -> r.get("DESCRIPTION")).containsExactly("Admin > Users", "Admin > Users > Roles", "Admin > Users > Roles");

        List<Map<String, Object>> rows = jdbc.queryForList("SELECT * FROM MENU_UTILIZATION ORDER BY PERIOD_FLAG, MENU_ID");
        // Monthly rows (six-digit USE_DATE, flag 1) sort before daily rows (eight digits, flag 2).
        // M3 has one user with two hits and M2 one user with one hit, yet both show 50.0, so
        // UTILIZE_PERCENT does not follow the 2 to 1 split of hits.
        assertThat(rows).extracting(r -> r.get("USE_DATE") + " " + r.get("MENU_ID") + " " + r.get("USER_NUM") + " " + r.get("HIT_COUNT") + " " + r.get("UTILIZE_PERCENT"))
                .containsExactly(day.substring(0, 6) + " M2 1 1 50.0", day.substring(0, 6) + " M3 1 2 50.0", day + " M2 1 1 50.0", day + " M3 1 2 50.0");
        // rows.get(1) is the monthly M3 row, which also stores the full menu path.
        assertThat(rows.get(1).get("MENU_PATH_NAME")).isEqualTo("Admin > Users > Roles");

        // periodFlag 2 reads daily rows with ISO date bounds; labels are menu names, not ids.
        JsonNode daily = json(get("/menuutilization/menu-utilizations").param("periodFlag", "2").param("startDate", today.toString()).param("endDate", today.toString()));
        assertThat(daily.findValuesAsText("label")).containsExactly("Users", "Roles");
        String month = today.toString().substring(0, 7);
        // periodFlag 1 reads monthly rows with year-month bounds; two menus were used this month.
        assertThat(json(get("/menuutilization/menu-utilizations").param("periodFlag", "1").param("startDate", month).param("endDate", month))).hasSize(2);

        // The use-history batch also runs twice; each user and menu pair gets one row with summed
        // hits, so alice's two M3 visits give HIT_COUNT 2.
        json(post("/batch/menu-use-history").param("loadDate", loadDate));
        json(post("/batch/menu-use-history").param("loadDate", loadDate));
        assertThat(jdbc.queryForList("SELECT USER_ID, MENU_ID, HIT_COUNT FROM MENU_USE_HISTORY WHERE USE_DATE = ? ORDER BY USER_ID", day))
                .extracting(r -> r.get("USER_ID") + " " + r.get("MENU_ID") + " " + r.get("HIT_COUNT"))
                .containsExactly("BATCH_USER M2 1", "alice M3 2");
    }

    @Test
    void dbStoreTypeOnlyAggregatesAndDisabledDoesNothing() throws Exception {
        // AopTestUtils unwraps the proxy so that ReflectionTestUtils changes the fields the
        // service method reads.
        Object target = AopTestUtils.getTargetObject(sysUseLogService);
        // Two rows inserted straight into SYS_USE_LOG with no log file, so only the db store type
        // can find them.
        jdbc.update("INSERT INTO SYS_USE_LOG (LOG_OCCUR_ID, USER_ID, MENU_ID, USE_FROM_DATE) VALUES ('l1', 'bob', 'M2', ?), ('l2', 'carol', 'M3', ?)", day, day);
        try {
            // With enabled false the request still returns 200 but no MENU_UTILIZATION row is
            // written.
            ReflectionTestUtils.setField(target, "enabled", false);
            json(post("/batch/menu-utilization").param("loadDate", loadDate));
            assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM MENU_UTILIZATION", Integer.class)).isZero();

            ReflectionTestUtils.setField(target, "enabled", true);
            // storeType db aggregates the rows already in SYS_USE_LOG instead of reading the log
            // file.
            ReflectionTestUtils.setField(target, "storeType", "db");
            json(post("/batch/menu-utilization").param("loadDate", loadDate));
        } finally {
            ReflectionTestUtils.setField(target, "enabled", true);
            ReflectionTestUtils.setField(target, "storeType", "file");
        }
        // Two daily rows for M2 and M3 prove aggregation ran, and SYS_USE_LOG still holding only
        // the two inserted rows shows the db run loaded nothing new.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM MENU_UTILIZATION WHERE USE_DATE = ?", Integer.class, day)).isEqualTo(2);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM SYS_USE_LOG WHERE LOG_FLAG IS NULL", Integer.class)).isEqualTo(2);
    }
}
