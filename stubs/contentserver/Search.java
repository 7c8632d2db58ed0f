// Stand-in for the content server's full-text search (the online-view base's v2/search and
// fts/GetRecommendation; it keeps no search history, so GetHistory lists none and RemoveHistory has
// none to remove): it searches a small set of articles made up here, one or two in the
// latest issue of some of the catalog's titles (CatalogData). A query matches an article when each
// of its words is in the article's headline, text or title name (any case); results come in pages
// (ContinuationToken is the offset, Limit the page size). Requests carry the token the server
// handed out (accessToken), as OnlineApi's do.
package contentserver;

import com.sun.net.httpserver.HttpExchange;

import contentserver.Collections.Article;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class Search {
    /** The paths of the two requests below the server's address (the online-view base). */
    public static final String SEARCH_PATH = "/v2/search";
    public static final String SUGGESTIONS_PATH = "/fts/";

    /** The made-up articles: one or two in the latest issue of some titles (Collections.Article: id, title's cid, headline, text). */
    public final List<Article> articles = new ArrayList<>();
    private final ContentServer server;
    private final CatalogData catalog;

    Search(ContentServer server, CatalogData catalog) {
        this.server = server;
        this.catalog = catalog;
        articles.add(new Article("a1001", "d001", "Harbour bridge reopens after repairs",
                "The harbour bridge opened to traffic again on Monday after six months of repairs."));
        articles.add(new Article("a1002", "d001", "Council approves the city budget",
                "The council approved next year's budget, with more money for parks and buses."));
        articles.add(new Article("a2001", "d002", "Bakery opens a second shop",
                "A family bakery from the old town opens its second shop near the harbour."));
        articles.add(new Article("a5001", "d005", "Cup final goes to extra time",
                "The cup final was decided in extra time after a late equaliser."));
        articles.add(new Article("m1001", "m001", "A weekend in the mountains",
                "Three walks, two huts and a lake: a weekend away from the city."));
        articles.add(new Article("m2001", "m002", "Markets steady as rates hold",
                "Shares moved little after the bank kept its rates where they were."));
    }

    /** The articles that match every word of the query, in the order they are kept. */
    public List<Article> find(String query) {
        List<Article> found = new ArrayList<>();
        String[] words = query == null ? new String[0] : query.trim().toLowerCase(Locale.ROOT).split("\\s+");
        for (Article article : articles) {
            CatalogData.Title title = catalog.titles.get(article.cid);
            String haystack = (article.title + " " + article.text + " " + (title != null ? title.title : ""))
                    .toLowerCase(Locale.ROOT);
            boolean all = words.length > 0 && !words[0].isEmpty();
            for (String word : words) {
                all &= haystack.contains(word);
            }
            if (all) {
                found.add(article);
            }
        }
        return found;
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = JsonApi.query(exchange);
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String reply;
        if (!server.isAvailable()) {
            status = 503;
            reply = "{\"Message\":\"The service is unavailable\"}";
        } else if (server.activationOfToken(params.get("accessToken")) == null) {
            status = 401;
            reply = "{\"Message\":\"Authorization has been denied for this request.\"}";
        } else if (path.equals(SEARCH_PATH)) {
            reply = searchJson(params);
        } else if (path.equals(SUGGESTIONS_PATH + "GetRecommendation")) {
            reply = suggestionsJson(params.get("pattern"), intParam(params, "rowCount", 8));
        } else if (path.equals(SUGGESTIONS_PATH + "GetHistory")) {
            // No search history is kept for the made-up accounts.
            reply = "[]";
        } else if (path.equals(SUGGESTIONS_PATH + "RemoveHistory")) {
            // Nothing kept, nothing to remove.
            reply = "{}";
        } else {
            status = 404;
            reply = "{\"Message\":\"No such request\"}";
        }
        server.recordRequest(path.substring(1));
        JsonApi.write(exchange, status, reply);
    }

    private static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.getOrDefault(name, ""));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** One page of the matching articles, with the next page's offset while more remain. */
    private String searchJson(Map<String, String> params) {
        String query = params.getOrDefault("Query", "");
        List<Article> found = find(query);
        int offset = Math.max(0, intParam(params, "ContinuationToken", 0));
        int limit = intParam(params, "Limit", 20);
        if (limit <= 0) {
            limit = 20;
        }
        int end = Math.min(found.size(), offset + limit);
        StringBuilder json = new StringBuilder("{\"items\":[");
        for (int i = offset; i < end; i++) {
            if (i > offset) json.append(',');
            json.append(articleJson(found.get(i)));
        }
        json.append("],\"queryTokens\":[");
        String[] words = query.trim().split("\\s+");
        for (int i = 0; i < words.length; i++) {
            if (i > 0) json.append(',');
            json.append(quote(words[i]));
        }
        json.append(']');
        if (end < found.size()) {
            json.append(",\"continuationToken\":").append(end);
        }
        return json.append('}').toString();
    }

    /** An article as the search lists it: its issue (the title's latest) and the publication. */
    private String articleJson(Article article) {
        CatalogData.Title title = catalog.titles.get(article.cid);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = day.format(catalog.issueDates(title, 1).get(0));
        String newspaper = "{\"cid\":" + quote(title.cid) + ",\"name\":" + quote(title.title) + "}";
        return "{\"type\":1,\"id\":" + quote(article.id) + ",\"title\":" + quote(article.title)
                + ",\"text\":" + quote(article.text) + ",\"shortContent\":" + quote(article.text)
                + ",\"language\":" + quote(title.languageIso)
                + ",\"paragraphs\":[{\"type\":\"text\",\"text\":" + quote(article.text) + "}]"
                + ",\"rate\":0"
                + ",\"issue\":{\"date\":" + quote(date) + ",\"issueVer\":1,\"newspaper\":" + newspaper
                + ",\"page\":{\"name\":\"1\",\"number\":1}}"
                + ",\"publication\":" + newspaper + "}";
    }

    /** Headline words that start with the pattern (any case), each once, at most rowCount. */
    private String suggestionsJson(String pattern, int rowCount) {
        Set<String> terms = new LinkedHashSet<>();
        String p = pattern == null ? "" : pattern.toLowerCase(Locale.ROOT);
        for (Article article : articles) {
            for (String word : article.title.split("\\s+")) {
                if (!p.isEmpty() && word.toLowerCase(Locale.ROOT).startsWith(p) && terms.size() < rowCount) {
                    terms.add(word.toLowerCase(Locale.ROOT));
                }
            }
        }
        StringBuilder json = new StringBuilder("[");
        for (String term : terms) {
            if (json.length() > 1) json.append(',');
            json.append(quote(term));
        }
        return json.append(']').toString();
    }

    private static String quote(String value) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\');
            sb.append(c);
        }
        return sb.append('"').toString();
    }
}
