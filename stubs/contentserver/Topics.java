// Stand-in for the content server's topic search (v1/topics/search on the online-view base, the
// path the interests search names): the made-up catalog's categories are its topics; the ones
// whose name holds the asked text (q, any case) are given a page at a time (offset, limit) to a
// request carrying a token the server handed out.
package contentserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Topics {
    /** The path of the search below the server's address. */
    static final String PATH = "/v1/topics/";

    private final ContentServer server;

    Topics(ContentServer server) {
        this.server = server;
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = JsonApi.query(exchange);
        String q = params.getOrDefault("q", "");
        String token = params.get("accessToken");
        int offset = 0;
        int limit = Integer.MAX_VALUE;
        // A paging value that is not a number leaves the default.
        try {
            offset = Integer.parseInt(params.getOrDefault("offset", "0"));
        } catch (NumberFormatException e) {
            offset = 0;
        }
        try {
            limit = Integer.parseInt(params.getOrDefault("limit", String.valueOf(Integer.MAX_VALUE)));
        } catch (NumberFormatException e) {
            limit = Integer.MAX_VALUE;
        }
        String path = exchange.getRequestURI().getPath();
        int status;
        String reply;
        if (server.activationOfToken(token) == null) {
            status = 401;
            reply = "{\"Message\":\"Authorization has been denied for this request.\"}";
        } else if ("GET".equals(exchange.getRequestMethod()) && path.equals(PATH + "search")) {
            List<String> found = new ArrayList<>();
            String[] categories = server.getCatalog().categories;
            for (int i = 0; i < categories.length; i++) {
                if (categories[i].toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))) {
                    found.add("{\"id\":" + (i + 1) + ",\"name\":\"" + categories[i] + "\",\"imageId\":\"topic" + (i + 1) + "\"}");
                }
            }
            List<String> page = found.subList(Math.min(offset, found.size()), (int) Math.min((long) offset + limit, found.size()));
            status = 200;
            reply = "[" + String.join(",", page) + "]";
        } else {
            status = 404;
            reply = "{\"Message\":\"No such request\"}";
        }
        server.recordRequest(path.substring(1));
        JsonApi.write(exchange, status, reply);
    }
}
