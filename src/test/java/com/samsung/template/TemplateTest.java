package com.samsung.template;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.samsung.PortalTestSupport;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

class TemplateTest extends PortalTestSupport {

    private static MockMultipartFile file(String name, String text) {
        return new MockMultipartFile("templateFile", name, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    private String register(String base, String key, MockMultipartFile file) throws Exception {
        return mvc.perform(multipart(base + "/group/G1").file(file).param("templateKey", key).with(ADMIN))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
    }

    @Test
    void htmlTemplatesRenderWithThymeleaf() throws Exception {
        jdbc.update("DELETE FROM HTML_TEMPLATE");
        String id = register("/html-templates", "welcome", file("a.html", "<p th:text=\"${'a' + 'b'}\">x</p>"));
        register("/html-templates", "second", file("b.html", "<b>2</b>"));
        assertThatThrownBy(() -> mvc.perform(multipart("/html-templates/group/G1").file(file("c.html", "dup")).param("templateKey", "welcome").with(ADMIN)))
                .hasMessageContaining("Template Key is duplicated.");

        assertThat(json(get("/html-templates/" + id)).get("content").asText()).isEqualTo("<p>ab</p>");
        assertThat(json(get("/html-templates/dup-check/group/G1/key/welcome")).asBoolean()).isTrue();
        assertThat(json(get("/html-templates/dup-check/group/G1/key/other")).asBoolean()).isFalse();
        JsonNode page = json(get("/html-templates-with-paging/group/G1").param("pageUnit", "1").param("pageIndex", "2"));
        assertThat(page.get("totalCount").asInt()).isEqualTo(2);
        assertThat(page.get("list").findValuesAsText("templateKey")).containsExactly("welcome");
        assertThat(json(get("/html-templates/group/G1")).findValuesAsText("templateKey")).containsExactly("second", "welcome");
        assertThat(jdbc.queryForMap("SELECT FIRST_REGR_ID, LAST_MODR_ID FROM HTML_TEMPLATE WHERE ID = ?", id)).containsValues("admin", "admin");

        json(multipart("/html-templates/" + id).param("templateKey", "welcome2").with(ADMIN));
        JsonNode changed = json(get("/html-templates/group/G1/key/welcome2"));
        assertThat(changed.get("content").asText()).contains("th:text");
        json(multipart("/html-templates/" + id).file(file("d.html", "<i th:text=\"${1 + 1}\">0</i>")).with(ADMIN));
        assertThat(json(get("/html-templates/" + id)).get("content").asText()).isEqualTo("<i>2</i>");

        json(delete("/html-templates/" + id));
        assertThat(json(get("/html-templates/group/G1")).findValuesAsText("templateKey")).containsExactly("second");
    }

    @Test
    void velocityTemplatesRenderAndKeepTheirFile() throws Exception {
        jdbc.update("DELETE FROM TEMPLATE");
        String id = register("/templates", "notice", file("n.vm", "#set($n = 2)n=$n"));
        JsonNode template = json(get("/templates/" + id));
        assertThat(template.get("content").asText()).isEqualTo("n=2");
        Path saved = Path.of(template.get("fileLocation").asText());
        assertThat(saved.getParent().getFileName().toString()).isEqualTo("templates");
        assertThat(Files.readString(saved)).isEqualTo("#set($n = 2)n=$n");
        assertThat(json(get("/templates/dup-check/group/G1/key/notice")).asBoolean()).isTrue();
        assertThat(json(get("/templates-with-paging/group/G1")).get("totalCount").asInt()).isEqualTo(1);
        assertThatThrownBy(() -> mvc.perform(multipart("/templates/group/G1").file(file("a.vm", "x")).param("templateKey", "anonymous")));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM TEMPLATE WHERE FIRST_REGR_ID IS NULL OR LAST_MODR_ID IS NULL", Integer.class)).isZero();

        json(multipart("/templates/" + id).param("templateKey", "notice2").with(ADMIN));
        assertThat(json(get("/templates/group/G1/key/notice2")).get("fileLocation").asText()).isEqualTo(saved.toString());
        json(multipart("/templates/" + id).file(file("m.vm", "#set($m = 3)m=$m")).param("templateGroupCode", "G1").with(ADMIN));
        JsonNode changed = json(get("/templates/" + id));
        assertThat(changed.get("content").asText()).isEqualTo("m=3");
        assertThat(changed.get("fileLocation").asText()).isNotEqualTo(saved.toString());
        assertThat(changed.get("lastModrId").asText()).isEqualTo("admin");

        json(delete("/templates/" + id));
        assertThat(json(get("/templates/group/G1"))).isEmpty();
    }
}
