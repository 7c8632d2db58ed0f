// Stand-in for the content server's publication search (GET catalog/publications on the
// online-view base, with the account's token; q, orderBy "rank desc", limit): the catalog's titles
// whose name holds the asked text (any case), highest rated first, at most limit, each with its
// latest issue's date, under "items" as the app's catalog item parser reads them.
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PublicationsSearch {
    /** The path of the search below the server's address. */
    static final String PATH = "/catalog/publications";

    private final ContentServer server;
    private final CatalogData catalog;

    PublicationsSearch(ContentServer server, CatalogData catalog) {
        this.server = server;
        this.catalog = catalog;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (JsonApi.recordedActivation(server, exchange) == null) {
            return;
        }
        if (!"GET".equals(exchange.getRequestMethod()) || !path.equals(PATH)) {
            JsonApi.notFound(exchange);
            return;
        }
        Map<String, String> query = JsonApi.query(exchange);
        String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        int limit;
        try {
            limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        } catch (NumberFormatException e) {
            limit = 20;
        }
        List<CatalogData.Title> found = new ArrayList<>();
        for (CatalogData.Title title : catalog.titles.values()) {
            if (title.title.toLowerCase(Locale.ROOT).contains(q)) {
                found.add(title);
            }
        }
        found.sort(Comparator.comparingInt((CatalogData.Title t) -> t.rate).reversed());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US);
        JsonArray items = new JsonArray();
        for (CatalogData.Title title : found.subList(0, Math.min(Math.max(limit, 0), found.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("name", title.title);
            item.addProperty("cid", title.cid);
            JsonObject latest = new JsonObject();
            latest.addProperty("issueDate", day.format(catalog.issueDates(title, 1).get(0)));
            item.add("latestIssue", latest);
            items.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        JsonApi.reply(exchange, 200, reply.toString());
    }
}
