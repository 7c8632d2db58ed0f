// Stand-in for the content server's articles request (GET articles/GetItems on the online-view
// base, with the account's token; articles=<id>,<id>,...): the full text of the issues' layout
// articles (IssueLayouts: headline, byline, image with its caption, paragraphs, as the layout
// archive has them), under "Articles" in the shape the app's article parser reads
// (ArticleJsonParser, capitalized keys). An article id names a title's page and place, not the
// issue: the article is given as of the title's issue in the library (else its latest).
// Asked with a language other than the title's (the reader's translation), the article comes back
// pseudo-translated: the stand-in has no translation engine, so each text is the original marked
// with the language asked for ("[fr] ..."), labelled with that language and the original's.
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

public final class ArticleItems {
    /** Where the request is served, below the server's address (the online-view base). */
    static final String PATH = "/articles/";

    private final ContentServer server;
    private final CatalogData catalog;

    ArticleItems(ContentServer server, CatalogData catalog) {
        this.server = server;
        this.catalog = catalog;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        server.recordRequest(path.substring(1));
        if (!server.isAvailable()) {
            JsonApi.write(exchange, 503, "{\"Message\":\"The service is unavailable\"}");
            return;
        }
        if (JsonApi.activation(server, exchange) == null) {
            return;
        }
        if (!"GET".equals(exchange.getRequestMethod()) || !path.equals(PATH + "GetItems")) {
            JsonApi.notFound(exchange);
            return;
        }
        Map<String, String> query = JsonApi.query(exchange);
        String language = query.get("language");
        JsonArray articles = new JsonArray();
        // Every id is followed by a comma, the last too.
        for (String id : query.getOrDefault("articles", "").split(",")) {
            if (IssueLayouts.isArticle(catalog, id)) {
                articles.add(article(id, language));
            }
        }
        if (articles.isEmpty()) {
            JsonApi.reply(exchange, 404, "{\"Message\":\"No such article\"}");
            return;
        }
        JsonObject reply = new JsonObject();
        reply.add("Articles", articles);
        JsonApi.reply(exchange, 200, reply.toString());
    }

    /** The layout article of the id, in the language asked for (null: its own). */
    JsonObject article(String id, String language) {
        CatalogData.Title title = catalog.titles.get(id.substring(0, 4));
        int page = Integer.parseInt(id.substring(4, 6));
        int index = Integer.parseInt(id.substring(6)) - 1;
        String issueId = issueOf(title);
        String into = language == null || language.isEmpty() || language.equals(title.languageIso) ? null : language;

        JsonObject json = new JsonObject();
        json.addProperty("Id", id);
        json.addProperty("ArticleId", id);
        json.addProperty("Title", in(into, IssueLayouts.headline(page, index)));
        json.addProperty("Byline", in(into, IssueLayouts.BYLINE));
        JsonArray blocks = new JsonArray();
        for (String paragraph : IssueLayouts.paragraphs(page, index)) {
            JsonObject block = new JsonObject();
            block.addProperty("Text", in(into, paragraph));
            blocks.add(block);
        }
        json.add("Blocks", blocks);
        JsonObject image = new JsonObject();
        image.addProperty("Id", IssueLayouts.imageId(page, index));
        image.addProperty("Title", in(into, IssueLayouts.caption(page, index)));
        // The address the app builds for a layout image (thumbnail host, region and issue).
        image.addProperty("Url", "http://" + server.getHost() + "/thumbnails?regionguid="
                + IssueLayouts.imageGuid(id) + "&file=" + issueId);
        JsonArray images = new JsonArray();
        images.add(image);
        json.add("Images", images);
        JsonObject issue = new JsonObject();
        issue.addProperty("Id", issueId);
        issue.addProperty("Title", title.title);
        issue.addProperty("CID", title.cid);
        issue.addProperty("Language", title.languageIso);
        json.add("Issue", issue);
        // Its page, by name, number and section (the layout's page names are their numbers).
        json.addProperty("PageName", String.valueOf(page));
        json.addProperty("Page", page);
        json.addProperty("Section", IssueLayouts.section(page));
        json.addProperty("Language", into != null ? into : title.languageIso);
        if (into != null) {
            json.addProperty("OriginalLanguage", title.languageIso);
        }
        json.addProperty("Rate", 4.5);
        return json;
    }

    /** The text in the language (its pseudo-translation), or as it is for none. */
    private static String in(String language, String text) {
        return language == null ? text : "[" + language + "] " + text;
    }

    /** The title's issue in the library (the one whose layout the reader has), else its latest. */
    private String issueOf(CatalogData.Title title) {
        for (Map.Entry<String, String> issue : catalog.library.entrySet()) {
            if (issue.getValue().equals(title.cid)) {
                return issue.getKey();
            }
        }
        return catalog.issueId(title, catalog.issueDates(title, 1).get(0));
    }
}
