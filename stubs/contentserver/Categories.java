// Stand-in for the content server's category feed (GET v1/categories/<id>/feed/items on the
// online-view base, with the account's token; offset, limit): the stories of the catalog's titles
// in the category, as the layout articles of their issues (IssueLayouts' ids: title, page, place),
// a page at a time, each an item of type 1 without its data (the app asks the articles by id, as
// ArticleItems serves them). The id is a category's order in the catalog, or "tag-<n>" for an
// interest (Topics: the n-th category).
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Categories {
    /** The path of the feed below the server's address. */
    static final String PATH = "/v1/categories/";

    private final ContentServer server;
    private final CatalogData catalog;

    Categories(ContentServer server, CatalogData catalog) {
        this.server = server;
        this.catalog = catalog;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (JsonApi.recordedActivation(server, exchange) == null) {
            return;
        }
        String[] parts = path.substring(PATH.length()).split("/");
        String category = parts.length == 3 && parts[1].equals("feed") && parts[2].equals("items")
                && "GET".equals(exchange.getRequestMethod()) ? category(parts[0]) : null;
        if (category == null) {
            JsonApi.notFound(exchange);
            return;
        }
        List<String> stories = new ArrayList<>();
        for (CatalogData.Title title : catalog.titles.values()) {
            if (!title.category.equals(category)) continue;
            for (int page = 1; page <= CatalogData.PAGES; page++) {
                for (int index = 1; index <= IssueLayouts.ARTICLES_PER_PAGE; index++) {
                    stories.add(String.format("%s%02d%02d", title.cid, page, index));
                }
            }
        }
        Map<String, String> query = JsonApi.query(exchange);
        int offset = Math.min(parseInt(query.get("offset"), 0), stories.size());
        int end = (int) Math.min((long) offset + parseInt(query.get("limit"), 20), stories.size());
        JsonArray items = new JsonArray();
        for (String id : stories.subList(offset, end)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("type", 1);
            items.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        JsonApi.reply(exchange, 200, reply.toString());
    }

    /** The catalog's category the id names; null for none. */
    private String category(String id) {
        int n = parseInt(id.startsWith("tag-") ? id.substring(4) : id, 0);
        return n >= 1 && n <= catalog.categories.length ? catalog.categories[n - 1] : null;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
