/*
 * REST endpoint that forwards a translation request to an HTTP service configured by the
 * api.utrans properties and returns that service's JSON reply mapped to Translate. A blank query
 * returns a Translate with empty result and error fields and makes no call. Otherwise it opens a
 * POST connection with 5 second timeouts and writes a JSON body built from the configured type and
 * key, the dto's source, target and query, and the current user's id. It reads the whole response
 * and maps it with Jackson, and any IOException from connecting, sending or reading goes to the
 * caller.
 */
package com.samsung.translate.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.samsung.authentication.Account;
import com.samsung.translate.dto.TranslateDto;
import com.samsung.translate.entity.Translate;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class TranslateController {

    @Value("${api.utrans.url}")
    private String apiUtransUrl;
    @Value("${api.utrans.type}")
    private String apiUtransType;
    @Value("${api.utrans.key}")
    private String apiUtransKey;

    @Operation(summary = "번역")
    @PostMapping("/translate")
    public Translate translate(@Parameter(description = "번역 요청 정보", required = true) @RequestBody TranslateDto dto) throws IOException {

        // StringUtils.isBlank is true for null, empty or whitespace-only text.
        if (StringUtils.isBlank(dto.getQuery())) return Translate.builder().result("").error("").errorMessage("").build();

        // A malformed configured URL throws MalformedURLException, which is an IOException.
        URL serverURL = new URL(apiUtransUrl);
        HttpURLConnection conn = (HttpURLConnection) serverURL.openConnection();

        assert conn != null;
        conn.setRequestProperty("Connection", "keep-alive");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        // setDoOutput(true) is required before getOutputStream can send a request body.
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        // Both timeouts are in milliseconds, so 5000 means 5 seconds; running past either one
        // throws SocketTimeoutException.
        conn.setReadTimeout(5000);
        conn.setConnectTimeout(5000);

        BufferedReader rd = null;

        try (OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8)){

            JSONObject jsonRequestObj = new JSONObject();
            jsonRequestObj.put("type", apiUtransType);
            jsonRequestObj.put("key", apiUtransKey);
            jsonRequestObj.put("source", dto.getSource());
            jsonRequestObj.put("target", dto.getTarget());
            jsonRequestObj.put("query", dto.getQuery());
            // requireNonNull throws NullPointerException if there is no current user, so the
            // request is never sent in that case.
            jsonRequestObj.put("id", Objects.requireNonNull(Account.currentUser()).getUserId());
            jsonRequestObj.put("profile", "universal");

            wr.write(jsonRequestObj.toString());
            // Flushing before getInputStream makes sure the whole body goes out before the
            // response is read; getInputStream throws IOException for an HTTP status of 400 or
            // above.
            wr.flush();

            rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));

            String line;
            StringBuilder resultSet = new StringBuilder();

            // readLine drops line terminators, so the reply is joined without newlines; this does
            // not change how the JSON parses.
            while ((line = rd.readLine()) != null) {
                resultSet.append(line);
            }

            ObjectMapper mapper = new ObjectMapper();
            return mapper.readValue(resultSet.toString(), Translate.class);

        } finally {
            // rd stays null when a failure happens before the reader is created; the writer is
            // closed by try-with-resources.
            if (rd != null) {
                rd.close();
            }
        }

    }
}
