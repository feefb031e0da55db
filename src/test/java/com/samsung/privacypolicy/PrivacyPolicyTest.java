package com.samsung.privacypolicy;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.samsung.PortalTestSupport;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

class PrivacyPolicyTest extends PortalTestSupport {

    @BeforeEach
    void terms() throws Exception {
        jdbc.update("DELETE FROM TERMS_USE");
        jdbc.update("DELETE FROM USER_TERMS_AGREE");
        jdbc.update("MERGE INTO COMM_CODE (COMM_CODE_TYPE_ID, CODE_ID, CODE_NAME) KEY (COMM_CODE_TYPE_ID, CODE_ID) VALUES "
                + "('TERMS', 'PRIVACY', 'Privacy policy'), ('TERMS', 'SERVICE', 'Terms of service'), ('LANG', 'ko', 'Korean'), ('LANG', 'en', 'English')");
        jdbc.update("MERGE INTO USERS (USER_ID) KEY (USER_ID) VALUES ('admin')");
        register("PRIVACY", "ko", "2020-01-01");
        register("PRIVACY", "ko", "2021-01-01");
        register("PRIVACY", "ko", "2999-01-01");
        register("PRIVACY", "en", "2022-01-01");
        register("SERVICE", "ko", "2020-06-01");
    }

    private String register(String partId, String langType, String startDate) throws Exception {
        return json(multipart("/privacypolicy/terms")
                .file(new MockMultipartFile("mailFile", "mail.html", "text/html", ("<p>" + partId + "</p>").getBytes(StandardCharsets.UTF_8)))
                .param("partId", partId).param("langType", langType).param("startDate", startDate).param("content", partId + " " + startDate)
                .with(ADMIN)).get("termsId").asText();
    }

    private String idOf(String partId, String langType, String startDate) {
        return jdbc.queryForObject("SELECT TERMS_ID FROM TERMS_USE WHERE PART_ID = ? AND LANG_TYPE = ? AND START_DATE = ?", String.class, partId, langType, startDate);
    }

    @Test
    void registerPageAndUpdate() throws Exception {
        JsonNode page = json(get("/privacypolicy/terms-with-paging").param("partId", "PRIVACY").param("langType", "ko").param("pageUnit", "2").param("pageIndex", "2"));
        assertThat(page.get("totalCount").asInt()).isEqualTo(3);
        assertThat(page.get("list").findValuesAsText("startDate")).containsExactly("2020-01-01");

        String id = idOf("PRIVACY", "en", "2022-01-01");
        JsonNode terms = json(get("/privacypolicy/terms/" + id));
        assertThat(terms.get("termsCode").get("codeName").asText()).isEqualTo("Privacy policy");
        assertThat(terms.get("langTypeCode").get("codeName").asText()).isEqualTo("English");
        assertThat(terms.get("mailForm").asText()).isEqualTo("<p>PRIVACY</p>");

        json(multipart("/privacypolicy/terms/" + id).param("content", "changed").param("agreeReq", "true").with(ADMIN));
        terms = json(get("/privacypolicy/terms/" + id));
        assertThat(terms.get("content").asText()).isEqualTo("changed");
        assertThat(terms.get("agreeReq").asBoolean()).isTrue();
        assertThat(terms.get("mailForm").asText()).isEqualTo("<p>PRIVACY</p>");

        json(multipart("/privacypolicy/terms/" + id).file(new MockMultipartFile("mailFile", "new".getBytes(StandardCharsets.UTF_8))).with(ADMIN));
        assertThat(json(get("/privacypolicy/terms/" + id)).get("mailForm").asText()).isEqualTo("new");
    }

    @Test
    void termsInForceAndHistory() throws Exception {
        assertThat(json(get("/privacypolicy/terms/PRIVACY/valid").param("langType", "ko")).get("startDate").asText()).isEqualTo("2021-01-01");
        assertThat(json(get("/privacypolicy/terms/PRIVACY/valid").param("langType", "ko").param("startDate", "2020-12-31")).get("startDate").asText())
                .isEqualTo("2020-01-01");
        assertThat(json(get("/privacypolicy/terms/PRIVACY/prev").param("langType", "ko")).findValuesAsText("startDate"))
                .containsExactly("2021-01-01", "2020-01-01");
        JsonNode valid = json(get("/privacypolicy/terms/valid").param("langType", "ko"));
        assertThat(valid.findValuesAsText("content")).containsExactly("PRIVACY 2021-01-01", "SERVICE 2020-06-01");
    }

    @Test
    void agreementsReplaceTheUsersOwn() throws Exception {
        String privacy = idOf("PRIVACY", "ko", "2021-01-01");
        String service = idOf("SERVICE", "ko", "2020-06-01");
        json(withJson(post("/privacypolicy/terms-agree"), List.of(Map.of("termsId", privacy, "agree", true), Map.of("termsId", service, "agree", false))).with(ADMIN));
        json(withJson(post("/privacypolicy/terms-agree"), List.of(Map.of("userId", "", "termsId", privacy, "agree", true))).with(ADMIN));
        json(withJson(post("/privacypolicy/terms-agree"), List.of(Map.of("userId", "someone", "termsId", service, "agree", true))));
        mvc.perform(withJson(post("/privacypolicy/terms-agree"), List.of(Map.of("userId", "someone", "termsId", privacy, "agree", false))).with(ADMIN))
                .andExpect(status().isForbidden());

        JsonNode mine = json(get("/privacypolicy/terms-agree-with-paging").param("userId", "admin"));
        assertThat(mine.get("totalCount").asInt()).isEqualTo(1);
        assertThat(mine.get("list").get(0).get("termsId").asText()).isEqualTo(privacy);
        assertThat(json(get("/privacypolicy/terms-agree-with-paging").param("partId", "SERVICE")).get("list").findValuesAsText("userId"))
                .containsExactly("someone");
        assertThat(jdbc.queryForMap("SELECT PRIVACY_POLICY, PRIVACY_POLICY_DATE FROM USERS WHERE USER_ID = 'admin'"))
                .containsEntry("PRIVACY_POLICY", true).extracting(m -> m.get("PRIVACY_POLICY_DATE")).isNotNull();
    }
}
