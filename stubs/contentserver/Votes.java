// Stand-in for the content server's article votes (GET social/vote and social/get on the
// online-view base, with the device's token): each device's vote on an article (1 up, -1 down),
// kept in memory while the server runs; a vote changes the asking device's one, and both replies
// give the asking device's vote and the article's counts.
package contentserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class Votes {
    /** The path of the votes API below the server's address (the online-view base). */
    public static final String PATH = "/social/";

    private final ContentServer server;
    /** The votes on each article (its id as the app names it), by the voting device's activation. */
    public final Map<String, Map<String, Integer>> votes = new HashMap<>();

    Votes(ContentServer server) {
        this.server = server;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String activation = JsonApi.recordedActivation(server, exchange);
        if (activation == null) {
            return;
        }
        Map<String, String> query = JsonApi.query(exchange);
        boolean vote = path.equals(PATH + "vote");
        if (!"GET".equals(exchange.getRequestMethod()) || !(vote || path.equals(PATH + "get")) || query.get("id") == null) {
            JsonApi.notFound(exchange);
            return;
        }
        try {
            server.awaitHeld(path.substring(1));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        JsonObject reply = new JsonObject();
        synchronized (this) {
            Map<String, Integer> article = votes.computeIfAbsent(query.get("id"), id -> new HashMap<>());
            int given = vote ? Integer.parseInt(query.getOrDefault("vote", "0")) : 0;
            if (vote && given == 0) {
                article.remove(activation);
            } else if (vote) {
                article.put(activation, Integer.signum(given));
            }
            reply.addProperty("CurrentUserVote", article.getOrDefault(activation, 0));
            reply.addProperty("LikeItVotes", article.values().stream().filter(v -> v > 0).count());
            reply.addProperty("HateItVotes", article.values().stream().filter(v -> v < 0).count());
        }
        JsonApi.reply(exchange, 200, reply.toString());
    }
}
