/*
 * Stand-in for UTrans, the company translation server: not a translator.
 * Start: java stubs/UtransServer.java PORT   (api.utrans.url points at http://localhost:PORT/translate)
 * It reads the JSON request TranslateController sends ({type, key, source, target, query, id, profile}) and answers
 * {result, error, errorMessage}: the query marked with the target language, or an error when query or target is missing.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtransServer {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/translate", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = field(request, "query");
            String target = field(request, "target");
            String answer;
            if (query.isEmpty() || target.isEmpty()) {
                answer = json("", "E001", "query and target are required");
            } else {
                answer = json("[" + target + "] " + query, "", "");
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("UTrans stand-in listening on 127.0.0.1:" + args[0]);
    }

    /** The string value of a top-level field of the request, unescaped; "" when absent. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) {
            return "";
        }
        String raw = m.group(1);
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c != '\\') {
                value.append(c);
                continue;
            }
            char e = raw.charAt(++i);
            switch (e) {
                case 'n' -> value.append('\n');
                case 't' -> value.append('\t');
                case 'r' -> value.append('\r');
                case 'b' -> value.append('\b');
                case 'f' -> value.append('\f');
                case 'u' -> { value.append((char) Integer.parseInt(raw.substring(i + 1, i + 5), 16)); i += 4; }
                default -> value.append(e);
            }
        }
        return value.toString();
    }

    private static String json(String result, String error, String errorMessage) {
        return "{\"result\":\"" + escape(result) + "\",\"error\":\"" + escape(error) + "\",\"errorMessage\":\"" + escape(errorMessage) + "\"}";
    }

    private static String escape(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
