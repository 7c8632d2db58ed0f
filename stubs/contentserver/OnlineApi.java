// Stand-in for the content server's online (REST) API, at the online-view base the app gets from
// get-base-urls: requests carry the token the server handed out (accessToken, see
// ContentServer.token); the reading history of each activation is kept in memory and starts
// empty (a new device or account has read nothing).
package contentserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OnlineApi {
    /** The path of the API below the server's address (the online-view base). */
    public static final String PATH = "/user/";

    /** One issue read: the title's cid, the issue date (yyyyMMdd) and its page size. */
    public static final class ReadIssue {
        public final String cid;
        public final String date;
        public final int width;
        public final int height;

        public ReadIssue(String cid, String date, int width, int height) {
            this.cid = cid;
            this.date = date;
            this.width = width;
            this.height = height;
        }
    }

    private final ContentServer server;
    private final Map<String, List<ReadIssue>> readIssues = new HashMap<>();

    OnlineApi(ContentServer server) {
        this.server = server;
    }

    /** The issues read under the activation, newest last. */
    public synchronized List<ReadIssue> readIssues(String activation) {
        return readIssues.computeIfAbsent(activation, a -> new ArrayList<>());
    }

    void handle(HttpExchange exchange) throws IOException {
        String token = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("accessToken=")) {
                token = URLDecoder.decode(pair.substring("accessToken=".length()), StandardCharsets.UTF_8);
            }
        }
        String activation = server.activationOfToken(token);
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/collections")) {
            server.getCollections().handle(exchange); // a profile's collections (Collections)
            return;
        }
        int status;
        String reply;
        if (activation == null) {
            status = 401;
            reply = "{\"Message\":\"Authorization has been denied for this request.\"}";
        } else if ("GET".equals(exchange.getRequestMethod()) && path.equals(PATH + "getlatestreadissues")) {
            status = 200;
            StringBuilder json = new StringBuilder("[");
            for (ReadIssue issue : readIssues(activation)) {
                if (json.length() > 1) json.append(',');
                json.append("{\"cid\":\"").append(issue.cid).append("\",\"d\":\"").append(issue.date)
                        .append("\",\"w\":").append(issue.width).append(",\"h\":").append(issue.height).append('}');
            }
            reply = json.append(']').toString();
        } else {
            status = 404;
            reply = "{\"Message\":\"No such request\"}";
        }
        server.recordRequest(path.substring(1));
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
