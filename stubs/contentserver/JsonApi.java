// Stand-in plumbing shared by the content server's JSON requests on the online-view base (the
// comments, collections and article requests): the account a request's token stands for, and
// the JSON reply.
package contentserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class JsonApi {
    private JsonApi() {
    }

    /** The request's query parameters, decoded (the last of a repeated name). */
    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            values.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    /** The activation the request's accessToken stands for; null (answered 401) for none. */
    static String activation(ContentServer server, HttpExchange exchange) throws IOException {
        String activation = server.activationOfToken(query(exchange).get("accessToken"));
        if (activation == null) {
            reply(exchange, 401, "{\"Message\":\"Authorization has been denied for this request.\"}");
        }
        return activation;
    }

    /**
     * A request's start: recorded under its path (without the leading slash), then checked for the
     * account's token as {@link #activation} does; null once the 401 has been sent.
     */
    static String recordedActivation(ContentServer server, HttpExchange exchange) throws IOException {
        server.recordRequest(exchange.getRequestURI().getPath().substring(1));
        return activation(server, exchange);
    }

    static void reply(HttpExchange exchange, int status, String json) throws IOException {
        // Asked through the content proxy, a reply comes as {"Status": "success", "Data": ...}.
        if (status == 200 && "true".equals(query(exchange).get("useContentProxy"))) {
            json = "{\"Status\":\"success\",\"Data\":" + json + "}";
        }
        write(exchange, status, json);
    }

    /** The JSON as it is, with its status. */
    static void write(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void notFound(HttpExchange exchange) throws IOException {
        reply(exchange, 404, "{\"Message\":\"No such request\"}");
    }
}
