package com.samsung.translate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.samsung.PortalTestSupport;

import java.net.Socket;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TranslateTest extends PortalTestSupport {

    private static Process utrans;

    @BeforeAll
    static void startUtransStandIn() throws Exception {
        utrans = new ProcessBuilder("java", "stubs/UtransServer.java", "18091").inheritIO().start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("localhost", 18091)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(200);
            }
        }
    }

    @AfterAll
    static void stopUtransStandIn() {
        utrans.destroy();
    }

    @Test
    void translateThroughUtrans() throws Exception {
        JsonNode answer = json(withJson(post("/translate"), Map.of("source", "ko", "target", "en", "query", "안녕 \"세상\"")).with(ADMIN));
        assertThat(answer.get("result").asText()).isEqualTo("[en] 안녕 \"세상\"");
        assertThat(answer.get("error").asText()).isEmpty();

        JsonNode error = json(withJson(post("/translate"), Map.of("source", "ko", "target", "", "query", "x")).with(ADMIN));
        assertThat(error.get("error").asText()).isNotEmpty();
        assertThat(error.get("result").asText()).isEmpty();

        utrans.destroy();
        utrans.waitFor();
        JsonNode blank = json(withJson(post("/translate"), Map.of("source", "ko", "target", "en", "query", " ")));
        assertThat(blank.get("result").asText()).isEmpty();
    }
}
