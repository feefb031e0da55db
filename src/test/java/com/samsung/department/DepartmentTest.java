/*
 * Integration tests for custom departments: building a tree, listing children, updating, moving a
 * subtree, mapping Knox departments, deleting a subtree, and reading the Knox department tables.
 * Each test starts with CUSTOM_DEPARTMENT and DEPT_MAPPING cleared and the tree D1 > D2 > D3 plus
 * D1 > D4 created through the REST endpoint. deptLevel gives depth and deptSequence gives order
 * among siblings.
 */
package com.samsung.department;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.samsung.PortalTestSupport;
import com.samsung.department.dao.KnoxDepartmentSyncDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class DepartmentTest extends PortalTestSupport {

    @Autowired
    KnoxDepartmentSyncDao knoxDepartmentSyncDao;

    @BeforeEach
    void tree() throws Exception {
        // Both tables are cleared so the tree and mapping assertions see only this test's rows.
        jdbc.update("DELETE FROM CUSTOM_DEPARTMENT");
        jdbc.update("DELETE FROM DEPT_MAPPING");
        // D1 > D2 > D3, D1 > D4
        create("D1", null, 1, 1);
        create("D2", "D1", 2, 1);
        create("D3", "D2", 3, 1);
        create("D4", "D1", 2, 2);
    }

    /**
     * A HashMap is used because upperSelfDeptCode may be null, which Map.of rejects.
     */
    private void create(String code, String upper, int level, int sequence) throws Exception {
        Map<String, Object> dept = new HashMap<>(Map.of("selfDeptCode", code, "selfDeptName", "Dept " + code, "deptLevel", level, "deptSequence", sequence));
        dept.put("upperSelfDeptCode", upper);
        json(withJson(post("/admin/department/custom"), dept));
    }

    /**
     * Reads DEPT_LEVEL straight from the table to check the levels a move recomputes.
     */
    private int level(String code) {
        return jdbc.queryForObject("SELECT DEPT_LEVEL FROM CUSTOM_DEPARTMENT WHERE SELF_DEPT_CODE = ?", Integer.class, code);
    }

    @Test
    void listSubAndUpdate() throws Exception {
        // Posting an existing code changes nothing: the count stays 4 and D1 keeps the name Dept
        // D1, as checked below.
        json(withJson(post("/admin/department/custom"), Map.of("selfDeptCode", "D1", "selfDeptName", "Again", "deptLevel", 7)));
        assertThat(json(get("/admin/department/custom"))).hasSize(4);
        // Only direct children of D1 are returned in sequence order, so grandchild D3 is absent.
        assertThat(json(get("/admin/department/custom/dept-level-sub").param("selfDeptCode", "D1")).findValuesAsText("selfDeptCode"))
                .containsExactly("D2", "D4");

        // Partial update; the name and sequence sent replace the stored values.
        json(withJson(put("/admin/department/custom/D4"), Map.of("selfDeptName", "Renamed", "deptSequence", 9, "description", "desc")));
        JsonNode d4 = json(get("/admin/department/custom/dept-infos").param("selfDeptCode", "D4"));
        assertThat(d4.get("selfDeptName").asText()).isEqualTo("Renamed");
        assertThat(d4.get("deptSequence").asInt()).isEqualTo(9);
        assertThat(json(get("/admin/department/custom/dept-infos").param("selfDeptCode", "D1")).get("selfDeptName").asText()).isEqualTo("Dept D1");

        // Updating a missing code still returns 200 without creating a row; dept-infos then gives
        // an empty body, read as a missing node.
        json(withJson(put("/admin/department/custom/NONE"), Map.of("selfDeptName", "Nobody")));
        assertThat(json(get("/admin/department/custom/dept-infos").param("selfDeptCode", "NONE")).isMissingNode()).isTrue();
        assertThat(json(get("/admin/department/custom"))).hasSize(4);
    }

    @Test
    void moveRecountsLevelsOfTheSubtree() throws Exception {
        // Moves D2 under D4 at sequence 3; D4 is at level 2, so D2 becomes 3 and its child D3
        // becomes 4. Running as admin makes LAST_MODR_ID admin.
        json(withJson(put("/admin/department/custom"), Map.of("moveToDeptSequence", "3", "newParentDeptLevel", 2, "newParentId", "D4", "targetId", "D2"))
                .with(ADMIN));
        assertThat(List.of(level("D1"), level("D4"), level("D2"), level("D3"))).containsExactly(1, 2, 3, 4);
        assertThat(jdbc.queryForMap("SELECT UPPER_SELF_DEPT_CODE, DEPT_SEQUENCE, LAST_MODR_ID FROM CUSTOM_DEPARTMENT WHERE SELF_DEPT_CODE = 'D2'"))
                .containsEntry("UPPER_SELF_DEPT_CODE", "D4").containsEntry("DEPT_SEQUENCE", 3).containsEntry("LAST_MODR_ID", "admin");
    }

    @Test
    void mappingsAndDeleteOfASubtree() throws Exception {
        json(withJson(post("/admin/department/custom/mappings/D2"), List.of(Map.of("deptCode", "K1", "deptName", "Knox 1"), Map.of("deptCode", "K2", "deptName", "Knox 2"))));
        json(withJson(post("/admin/department/custom/mappings/D2"), List.of(Map.of("deptCode", "K1", "deptName", "Knox 1"), Map.of("deptCode", "K3", "deptName", "Knox 3"))));
        // D4 also maps K1, so the deletes below must leave D4's K1 mapping in place.
        json(withJson(post("/admin/department/custom/mappings/D4"), List.of(Map.of("deptCode", "K1", "deptName", "Knox 1"))));
        json(delete("/admin/department/custom/mappings/D2/K2"));
        assertThat(json(get("/admin/department/custom/mappings/D2")).findValuesAsText("deptCode")).containsExactly("K1", "K3");
        // dept-infos embeds the department's mappings.
        assertThat(json(get("/admin/department/custom/dept-infos").param("selfDeptCode", "D2")).get("mappings")).hasSize(2);

        // Deleting D2 also removes its child D3 and D2's mappings, while D4's mapping stays.
        json(delete("/admin/department/custom/D2"));
        assertThat(json(get("/admin/department/custom")).findValuesAsText("selfDeptCode")).containsExactly("D1", "D4");
        assertThat(json(get("/admin/department/custom/mappings/D2"))).isEmpty();
        assertThat(json(get("/admin/department/custom/mappings/D4"))).hasSize(1);
    }

    @Test
    void knoxDepartmentTree() throws Exception {
        // Knox tree C1 > C2 > C3 plus a separate root C4.
        jdbc.update("DELETE FROM KNOX_DEPARTMENT");
        jdbc.update("INSERT INTO KNOX_DEPARTMENT (DEPT_CODE, DEPT_NAME, UPPER_DEPT_CODE, DEPT_LEVEL, DEPT_SEQUENCE) VALUES "
                + "('C1', 'Company', NULL, 1, 1), ('C2', 'Division', 'C1', 2, 1), ('C3', 'Team', 'C2', 3, 1), ('C4', 'Alone', NULL, 1, 2)");
        // Without a code the top-level departments come back, each flagged by whether it has
        // children.
        JsonNode top = json(get("/admin/knox-department"));
        assertThat(top.findValuesAsText("deptCode")).containsExactly("C1", "C4");
        assertThat(top.findValuesAsText("existSubDepartment")).containsExactly("true", "false");
        // With a code only its direct children come back.
        JsonNode sub = json(get("/admin/knox-department/C2"));
        assertThat(sub.findValuesAsText("deptCode")).containsExactly("C3");
        assertThat(sub.get(0).get("existSubDepartment").asBoolean()).isFalse();

        // Reads the LDAP sync table through the DAO directly, with no endpoint involved.
        jdbc.update("INSERT INTO DEPARTMENT_LDAP_SYNC (DEPT_CODE, DEPT_NAME, DEPT_LEVEL) VALUES ('S1', 'Synced', 1)");
        assertThat(knoxDepartmentSyncDao.getDeptLDAPSyncList()).extracting("deptName").containsExactly("Synced");
    }
}
