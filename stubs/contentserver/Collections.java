// Stand-in for the content server's articles and collections on the online-view base (JSON, with
// the account's token): a few made-up articles of the catalog's titles, each publication's owner
// profile (GET catalog/publications/<cid>/owner) with its "latest-news" collection of the
// publication's articles, newest first (GET users/<profile>/collections/<id>/items), the
// profile's collections (GET user/<profile>/collections, which OnlineApi hands on), and an
// article's direct link (GET v1/articles/<id>/directlink/; also of the issues' layout articles),
// and the reader's bookmarks: the reader's collections that hold an article (GET, PUT, DELETE
// v1/articles/<id>/collections/), and the reader's own collections (GET collections/, its
// read-later list always among them), and the latest news of all the titles (GET
// v1/publications/feed/latest-news, a page from a token; a signed-in reader's own stories first).
// Kept in memory while the server runs.
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Collections {

    /** One article of an issue. */
    public static final class Article {
        public final String id;
        public final String cid;
        public final String title;
        public final String text;

        Article(String id, String cid, String title, String text) {
            this.id = id;
            this.cid = cid;
            this.title = title;
            this.text = text;
        }
    }

    /** A named list of articles of a profile. */
    public static final class Collection {
        public final String id;
        public final String name;
        public final List<String> articleIds = new ArrayList<>();

        Collection(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final ContentServer server;
    private final CatalogData catalog;
    /** The articles, newest first. */
    private final Map<String, Article> articles = new LinkedHashMap<>();
    /** The profiles' collections, by profile id. */
    private final Map<String, Map<String, Collection>> collections = new LinkedHashMap<>();
    /** The stories that only one reader's latest news holds, by the reader's profile id. */
    private final Map<String, List<Article>> readersNews = new LinkedHashMap<>();

    Collections(ContentServer server, CatalogData catalog) {
        this.server = server;
        this.catalog = catalog;
        add(new Article(Comments.DISCUSSED_ARTICLE, "d001", "Council passes the harbour budget",
                "The council voted eleven to two for the harbour's share of the budget."));
        add(new Article("281474976710701", "d001", "Ferry timetable changes on Monday",
                "Morning crossings move a quarter of an hour earlier from Monday."));
        add(new Article("281474976710702", "d002", "Ledger index closes higher",
                "The city's share index closed up for a third day."));
        add(new Article("281474976710703", "d001", "Harbour school opens its new wing",
                "Two hundred pupils start in the new wing this term."));
    }

    private void add(Article article) {
        articles.put(article.id, article);
        Collection latest = collections(ownerOf(article.cid)).computeIfAbsent("latest-news", id -> new Collection(id, "Latest news"));
        latest.articleIds.add(0, article.id);
    }

    /** A story that only the account's latest news holds, ahead of the titles' own. */
    public synchronized void addLatestNews(Accounts.Account account, String id, String cid, String title, String text) {
        readersNews.computeIfAbsent("u" + account.accountNumber, p -> new ArrayList<>()).add(new Article(id, cid, title, text));
    }

    /** The profile id of the publication's owner. */
    public static String ownerOf(String cid) {
        return cid + "-editors";
    }

    /** The profile's collections, by id. */
    public synchronized Map<String, Collection> collections(String profileId) {
        return collections.computeIfAbsent(profileId, id -> new LinkedHashMap<>());
    }

    /** The profile id of the reader an activation stands for (a signed-in account, or the device's own). */
    public String readerProfile(String activation) {
        Accounts.Account account = server.getAccounts().byActivation(activation);
        return account != null ? "u" + account.accountNumber : "device-" + activation;
    }

    public synchronized Article article(String id) {
        return articles.get(id);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String activation = JsonApi.recordedActivation(server, exchange);
        if (activation == null) {
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String[] parts = path.substring(1).split("/");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = URLDecoder.decode(parts[i], StandardCharsets.UTF_8);
        }
        String json = null;
        synchronized (this) {
            String method = exchange.getRequestMethod();
            if (parts.length == 4 && parts[0].equals("v1") && parts[1].equals("articles") && parts[3].equals("collections")) {
                // v1/articles/<id>/collections/: the reader's collections that hold the article;
                // PUT puts it in those named (and takes it out of the others), DELETE out of all
                Map<String, Collection> own = collections(readerProfile(activation));
                if ("PUT".equals(method)) {
                    java.util.Set<String> ids = new java.util.HashSet<>();
                    com.google.gson.JsonObject request = com.google.gson.JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    for (com.google.gson.JsonElement id : request.getAsJsonArray("collections")) {
                        ids.add(id.getAsJsonObject().get("id").getAsString());
                    }
                    for (String id : ids) {
                        own.computeIfAbsent(id, i -> new Collection(i, "readlater".equals(i) ? "read later" : i));
                    }
                    for (Collection collection : own.values()) {
                        collection.articleIds.remove(parts[2]);
                        if (ids.contains(collection.id)) collection.articleIds.add(0, parts[2]);
                    }
                } else if ("DELETE".equals(method)) {
                    for (Collection collection : own.values()) {
                        collection.articleIds.remove(parts[2]);
                    }
                }
                JsonArray holding = new JsonArray();
                for (Collection collection : own.values()) {
                    if (collection.articleIds.contains(parts[2])) {
                        holding.add(item(collection));
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add("collections", holding);
                json = reply.toString();
            } else if (!"GET".equals(method)) {
                json = null;
            } else if (parts.length == 4 && parts[0].equals("catalog") && parts[1].equals("publications") && parts[3].equals("owner")) {
                // catalog/publications/<cid>/owner
                CatalogData.Title title = catalog.titles.get(parts[2]);
                if (title != null) {
                    JsonObject profile = new JsonObject();
                    profile.addProperty("Nickname", title.title);
                    profile.addProperty("ProfileId", ownerOf(title.cid));
                    profile.addProperty("PhotoUrl", "");
                    profile.addProperty("IsProfilePrivate", false);
                    json = profile.toString();
                }
            } else if (parts.length == 1 && parts[0].equals("collections")) {
                // collections/: the reader's own, its read-later list always among them
                String reader = readerProfile(activation);
                collections(reader).computeIfAbsent("readlater", i -> new Collection(i, "read later"));
                json = list(reader).toString();
            } else if (parts.length == 3 && parts[0].equals("user") && parts[2].equals("collections")) {
                // user/<profile>/collections
                json = list(parts[1]).toString();
            } else if (parts.length == 5 && parts[0].equals("users") && parts[2].equals("collections") && parts[4].equals("items")) {
                // users/<profile>/collections/<id>/items: one page from startToken (an index)
                Collection collection = collections(parts[1]).get(parts[3]);
                if (collection != null) {
                    json = itemsPage(collection, JsonApi.query(exchange)).toString();
                }
            } else if (parts.length == 4 && parts[0].equals("v1") && parts[1].equals("publications") && parts[2].equals("feed") && parts[3].equals("latest-news")) {
                // v1/publications/feed/latest-news: the titles' articles, newest first, one page
                // from token (an index) of at most limit; a page past the last has no items
                json = latestNews(readerProfile(activation), JsonApi.query(exchange)).toString();
            } else if (parts.length == 4 && parts[0].equals("v1") && parts[1].equals("articles") && parts[3].equals("directlink")) {
                // v1/articles/<id>/directlink/
                Article article = articles.get(parts[2]);
                if (article != null || IssueLayouts.isArticle(catalog, parts[2])) {
                    JsonObject link = new JsonObject();
                    link.addProperty("url", "http://" + server.getHost() + "/a/" + parts[2]);
                    json = link.toString();
                }
            }
        }
        if (json == null) {
            JsonApi.notFound(exchange);
        } else {
            JsonApi.reply(exchange, 200, json);
        }
    }


    /** The profile's collections as the collections requests list them. */
    private JsonArray list(String profileId) {
        JsonArray list = new JsonArray();
        for (Collection collection : collections(profileId).values()) {
            list.add(item(collection));
        }
        return list;
    }

    private static JsonObject item(Collection collection) {
        JsonObject item = new JsonObject();
        item.addProperty("id", collection.id);
        item.addProperty("name", collection.name);
        item.addProperty("contentCount", String.valueOf(collection.articleIds.size()));
        item.addProperty("isPublic", true);
        item.addProperty("type", 0);
        return item;
    }

    private JsonObject latestNews(String reader, Map<String, String> query) {
        List<Article> all = new ArrayList<>(readersNews.getOrDefault(reader, List.of()));
        all.addAll(articles.values());
        return page(all, parseInt(query.get("token"), 0), parseInt(query.get("limit"), 18), false);
    }

    private JsonObject itemsPage(Collection collection, Map<String, String> query) {
        List<Article> all = new ArrayList<>();
        for (String id : collection.articleIds) {
            all.add(articles.get(id));
        }
        return page(all, parseInt(query.get("startToken"), 0), parseInt(query.get("limit"), 18), true);
    }

    /**
     * A page of the articles from start (at most limit), with the token of the next: its keys as
     * the reader of that list reads them (the latest news lower case, a collection's capitalized).
     */
    private JsonObject page(List<Article> all, int start, int limit, boolean capitalized) {
        JsonArray items = new JsonArray();
        int end = Math.min(all.size(), start + limit);
        for (int i = start; i < end; i++) {
            JsonObject item = new JsonObject();
            item.addProperty(key("id", capitalized), all.get(i).id);
            item.addProperty(key("type", capitalized), 1);
            item.add(key("data", capitalized), articleJson(all.get(i)));
            items.add(item);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty(key("lastToken", capitalized), String.valueOf(Math.max(start, end)));
        JsonObject page = new JsonObject();
        page.add(key("meta", capitalized), meta);
        page.add(key("items", capitalized), items);
        return page;
    }

    private static String key(String name, boolean capitalized) {
        return capitalized ? Character.toUpperCase(name.charAt(0)) + name.substring(1) : name;
    }

    /** The article as the app's article parser reads it (ArticleJsonParser, capitalized keys). */
    private JsonObject articleJson(Article article) {
        CatalogData.Title title = catalog.titles.get(article.cid);
        JsonObject json = new JsonObject();
        json.addProperty("Id", article.id);
        json.addProperty("ArticleId", article.id);
        json.addProperty("Title", article.title);
        JsonArray blocks = new JsonArray();
        JsonObject block = new JsonObject();
        block.addProperty("Text", article.text);
        blocks.add(block);
        json.add("Blocks", blocks);
        JsonObject issue = new JsonObject();
        issue.addProperty("Id", catalog.issueId(title, catalog.issueDates(title, 1).get(0)));
        issue.addProperty("Title", title.title);
        issue.addProperty("CID", title.cid);
        issue.addProperty("Language", title.languageIso);
        json.add("Issue", issue);
        json.addProperty("Language", title.languageIso);
        json.addProperty("Rate", 0);
        return json;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
