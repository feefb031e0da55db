/*
 * Registers three addresses through the admin REST endpoints, checks paging and the full list,
 * then deletes two and reads the rest through AdminAddressService. An address sent without an id
 * gets a generated one, while a supplied id is kept.
 */
package com.samsung.adminaddress;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.samsung.PortalTestSupport;
import com.samsung.adminaddress.dto.AdminAddressSearchDto;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AdminAddressTest extends PortalTestSupport {

    @Autowired
    AdminAddressService adminAddressService;

    @Test
    void registerPageListAndDelete() throws Exception {
        // Clears the table so counts and page contents depend only on this test.
        jdbc.update("DELETE FROM ADMIN_ADDRESS");
        json(withJson(post("/admin/admin-addresses"), List.of(
                Map.of("address", "10.0.0.1"), Map.of("address", "10.0.0.2"), Map.of("id", "own-id", "address", "10.0.0.3"))));

        // pageUnit 2 and pageIndex 2 over three rows leave one row on the second page, the own-id
        // entry.
        JsonNode page = json(get("/admin/admin-addresses-with-paging").param("pageIndex", "2").param("pageUnit", "2"));
        assertThat(page.get("totalCount").asInt()).isEqualTo(3);
        assertThat(page.get("list")).hasSize(1);
        assertThat(page.get("list").get(0).get("id").asText()).isEqualTo("own-id");

        JsonNode all = json(get("/admin/admin-addresses"));
        assertThat(all).hasSize(3);
        // Generated ids are non-blank and differ from each other.
        assertThat(all.get(0).get("id").asText()).isNotBlank().isNotEqualTo(all.get(1).get("id").asText());

        json(withJson(delete("/admin/admin-addresses"), List.of("own-id", all.get(0).get("id").asText())));
        // Deleting own-id and the first listed row leaves only the second registered address, so
        // the full list keeps registration order.
        assertThat(adminAddressService.getAdminAddresses(new AdminAddressSearchDto())).containsExactly("10.0.0.2");
    }
}
