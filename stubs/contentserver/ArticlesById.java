// Stand-in for the content server's articles by id (GET v1/articles?ids=<id>,<id>,...&lang=<iso>
// on the online-view base, with the account's token), which the issue's text view asks for in
// the language it is translated into: a JSON array of the layout articles asked for, each as
// ArticleItems gives it (in another language than the title's, pseudo-translated: no translation
// engine here). While the server is down (setAvailable), 503.
package contentserver;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

final class ArticlesById {
    /** Where the request is served (v1/articles/<id>/... go to Collections). */
    static final String PATH = "/v1/articles";

    private final ContentServer server;
    private final ArticleItems items;

    ArticlesById(ContentServer server, ArticleItems items) {
        this.server = server;
        this.items = items;
    }

    void handle(HttpExchange exchange) throws IOException {
        server.recordRequest("v1/articles");
        if (!server.isAvailable()) {
            JsonApi.write(exchange, 503, "{\"Message\":\"The service is unavailable\"}");
            return;
        }
        if (JsonApi.activation(server, exchange) == null) {
            return;
        }
        Map<String, String> query = JsonApi.query(exchange);
        server.recordArticlesQuery(query.get("ids"), query.get("lang"));
        JsonArray articles = new JsonArray();
        // Every id is followed by a comma, the last too.
        for (String id : query.getOrDefault("ids", "").split(",")) {
            if (IssueLayouts.isArticle(server.getCatalog(), id)) {
                articles.add(items.article(id, query.get("lang")));
            }
        }
        JsonApi.reply(exchange, 200, articles.toString());
    }
}
