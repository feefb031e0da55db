/*
 * Integration test for link sites: registers three FAMILY sites and one ETC site, pages with a
 * type filter, updates one site's type and URL, and deletes it. Results are checked through both
 * the REST endpoints and LinkSiteService.
 */
package com.samsung.linksite;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.samsung.PortalTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class LinkSiteTest extends PortalTestSupport {

    @Autowired
    LinkSiteService linkSiteService;

    @Test
    void registerFilterUpdateAndDelete() throws Exception {
        // Clears the table so the counts depend only on this test.
        jdbc.update("DELETE FROM LINK_SITE");
        for (String name : List.of("A site", "B site", "C site")) {
            json(withJson(post("/linksite/linksites"), Map.of("linkTypeId", "FAMILY", "linkSiteName", name, "linkSiteUrl", "https://a.example")));
        }
        json(withJson(post("/linksite/linksites"), Map.of("linkTypeId", "ETC", "linkSiteName", "Other", "linkSiteUrl", "https://b.example")));

        // Three FAMILY sites with pageUnit 2 leave one on page 2, the third registered, C site.
        JsonNode page = json(get("/linksite/linksites-with-paging").param("linkTypeId", "FAMILY").param("pageIndex", "2").param("pageUnit", "2"));
        assertThat(page.get("totalCount").asInt()).isEqualTo(3);
        assertThat(page.get("list")).hasSize(1);
        String id = page.get("list").get(0).get("linkSiteId").asText();
        assertThat(page.get("list").get(0).get("linkSiteName").asText()).isEqualTo("C site");

        json(withJson(put("/linksite/linksites"), Map.of("linkSiteId", id, "linkTypeId", "ETC", "linkSiteName", "Renamed", "linkSiteUrl", "https://c.example")));
        assertThat(linkSiteService.getLinkSiteById(id).getLinkSiteUrl()).isEqualTo("https://c.example");
        // Changing the site's type to ETC makes two ETC sites.
        assertThat(json(get("/linksite/linksites-with-paging").param("linkTypeId", "ETC")).get("totalCount").asInt()).isEqualTo(2);

        json(withJson(delete("/linksite/linksites"), List.of(id)));
        // After deletion the service returns null for the id, and the unfiltered total drops from
        // 4 to 3.
        assertThat(linkSiteService.getLinkSiteById(id)).isNull();
        assertThat(json(get("/linksite/linksites-with-paging")).get("totalCount").asInt()).isEqualTo(3);
    }
}
