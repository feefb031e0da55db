/*
 * Base class for Spring Boot integration tests that start the full application context with
 * MockMvc, drive controllers over HTTP and inspect the database directly through JdbcTemplate.
 * Subclasses call json to send a request, require status 200 and parse the body, and withJson to
 * attach an object serialized as a JSON body. They call registerJob so that a batch job name
 * exists before an endpoint that runs that job is called.
 */
package com.samsung;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

@SpringBootTest
@AutoConfigureMockMvc
public abstract class PortalTestSupport {
    /**
     * HTTP Basic credentials applied with .with(ADMIN) when a request must run as the admin user;
     * tests then expect admin in audit columns such as LAST_MODR_ID and SYS_USE_LOG.USER_ID.
     */
    protected static final RequestPostProcessor ADMIN = httpBasic("admin", "admin1234");

    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected JdbcTemplate jdbc;
    @Autowired
    protected ObjectMapper objectMapper;

    /**
     * Fails the test unless the response is 200 OK; an exception thrown by a handler propagates
     * out of perform, so tests that expect a failure call mvc.perform directly instead.
     */
    protected JsonNode json(MockHttpServletRequestBuilder request) throws Exception {
        String body = mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        return objectMapper.readTree(body);
    }

    protected MockHttpServletRequestBuilder withJson(MockHttpServletRequestBuilder request, Object body) throws Exception {
        return request.contentType(MediaType.APPLICATION_JSON).content(objectMapper.writeValueAsString(body));
    }

    /** 일괄작업관리에 작업 등록 (BatchLoggerAspect 가 찾는 이름). */
    protected void registerJob(String name) throws Exception {
        // Registers only when no SYS_RESOURCE row has this name, so @BeforeEach methods can call
        // it before every test without creating duplicates; registration goes through the
        // /batch-jobs endpoint with type BATCH.
        if (jdbc.queryForObject("SELECT COUNT(*) FROM SYS_RESOURCE WHERE SYS_RESOURCE_NAME = ?", Integer.class, name) == 0) {
            mvc.perform(withJson(post("/batch-jobs"), java.util.Map.of("sysResourceName", name, "sysResourceTypeCodeId", "BATCH")))
                    .andExpect(status().isOk());
        }
    }
}
