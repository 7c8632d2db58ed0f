// Stand-in for the publisher's legal pages that the server's configuration names (ClientConfig:
// privacy_policy_url, legal_url), which About's Privacy policy and Legal rows open: a short
// made-up HTML page each, served below PATH.
package contentserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Pages {
    /** The path of the pages below the server's address. */
    static final String PATH = "/pages/";

    /** Each page's title, by its name below PATH. */
    static final Map<String, String> TITLES = Map.of("privacy", "Privacy policy", "legal", "Terms of use");

    private Pages() {
    }

    /** The server's configuration strings naming the pages' addresses (read by RemoteConfigApplier). */
    static String configXml(String base) {
        return "<string name='privacy_policy_url'>" + base + PATH + "privacy</string>"
                + "<string name='legal_url'>" + base + PATH + "legal</string>";
    }

    static void handle(HttpExchange exchange) throws IOException {
        String title = TITLES.get(exchange.getRequestURI().getPath().substring(PATH.length()));
        ContentServer.sendFile(exchange, title == null ? null : ("<html><head><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>A made-up page of the content server stand-in.</p></body></html>").getBytes(StandardCharsets.UTF_8),
                "text/html; charset=utf-8");
    }
}
