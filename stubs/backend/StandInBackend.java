// Stand-in for the app's PHP backend, which can't be had here: a small JDK-only HTTP server that
// keeps the posts in memory. It answers by the file name of the request's path, whatever the
// host, so a run reaches it by pointing the JVM's http.proxyHost/http.proxyPort at 127.0.0.1 and
// its port. Start: java stubs/backend/StandInBackend.java PORT
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInBackend {

    private static final String[] COLUMNS = {"question_id", "content", "added_by", "created_at", "likes"};

    /** The posts, oldest first; question_id is 1, 2, 3, … in order of adding. */
    private final List<Map<String, String>> rows = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Stand-in backend on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts a backend with an empty table on the port (0 for a free one). */
    public static HttpServer start(int port) throws IOException {
        StandInBackend backend = new StandInBackend();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", backend::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String answer;
        synchronized (rows) {
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "add_a_joke.php":
                case "add_a_shayari.php":
                case "add_a_video_url.php":
                    answer = add(params);
                    break;
                case "get_all_stories.php":
                    answer = list(Integer.parseInt(params.getOrDefault("question_id", "0")));
                    break;
                case "update_likes.php":
                    answer = like(params.get("id"), params.get("likes"));
                    break;
                default:
                    answer = null;
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String add(Map<String, String> params) {
        String content = params.get("content");
        if (content == null || content.isEmpty()) {
            return "{\"success\":0}";
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("question_id", Integer.toString(rows.size() + 1));
        row.put("content", content);
        row.put("added_by", params.getOrDefault("added_by", ""));
        row.put("phonenumber", params.getOrDefault("phonenumber", ""));
        row.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        row.put("likes", "0");
        rows.add(row);
        return "{\"success\":1}";
    }

    /** The first n rows, or all when there are fewer. */
    private String list(int n) {
        StringBuilder json = new StringBuilder("{\"success\":1,\"comments\":[");
        for (int i = 0; i < Math.min(n, rows.size()); i++) {
            json.append(i == 0 ? "{" : ",{");
            for (int c = 0; c < COLUMNS.length; c++) {
                json.append(c == 0 ? "" : ",").append(quote(COLUMNS[c])).append(':')
                        .append(quote(rows.get(i).get(COLUMNS[c])));
            }
            json.append('}');
        }
        return json.append("]}").toString();
    }

    private String like(String id, String likes) {
        for (Map<String, String> row : rows) {
            if (row.get("question_id").equals(id) && likes != null) {
                row.put("likes", likes);
                return "{\"success\":1}";
            }
        }
        return "{\"success\":0}";
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char ch : text.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                quoted.append('\\').append(ch);
            } else if (ch < 0x20) {
                quoted.append(String.format("\\u%04x", (int) ch));
            } else {
                quoted.append(ch);
            }
        }
        return quoted.append('"').toString();
    }
}
