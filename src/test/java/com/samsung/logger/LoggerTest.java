package com.samsung.logger;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.samsung.PortalTestSupport;

import org.junit.jupiter.api.Test;

class LoggerTest extends PortalTestSupport {

    private String level(String loggerName) throws Exception {
        for (JsonNode logger : json(get("/loggers"))) {
            if (logger.get("loggerName").asText().equals(loggerName)) {
                return logger.get("level").asText();
            }
        }
        return null;
    }

    @Test
    void listAndChangeConfiguredLoggers() throws Exception {
        JsonNode loggers = json(get("/loggers"));
        assertThat(loggers.findValuesAsText("loggerName")).contains("ROOT", "AccessLog", "com.samsung");
        assertThat(loggers.findValues("appenderNameList").toString()).contains("AccessLogFile", "Console");

        mvc.perform(put("/logger/change-level/com.samsung/DEBUG")).andExpect(content().string("OK"));
        assertThat(level("com.samsung")).isEqualTo("DEBUG");
        mvc.perform(put("/logger/change-level/com.samsung.nothing/WARN")).andExpect(content().string("Not found"));
        mvc.perform(put("/logger/change-level/no.such.logger/WARN")).andExpect(content().string("Not found"));
        assertThat(level("com.samsung")).isEqualTo("DEBUG");
        mvc.perform(put("/logger/change-level/com.samsung/INFO")).andExpect(content().string("OK"));
    }
}
