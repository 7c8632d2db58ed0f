// Stand-in for the books services (the books catalog and the books access service, the bases
// named book-catalog-services and book-access-services in get-base-urls): a small made-up set of
// books. The catalog searches them (POST v1/books/search: the words asked in a title or an
// author's name, the categories, authors and series asked; a page at a time, the rest through
// POST v1/books/search/continue with the continuation token handed out) and gives one by id
// (GET v1/books/<id>). The access service gives the account's licence of a book
// (GET v1/books/<id>/license): the made-up account has bought none, so the answer is JSON null
// (no licence), and a content licence (POST v1/content/<id>/license) is refused (403).
// Each request carries a token the server handed out (accessToken).
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

final class Books {
    /** The books catalog's base below the server's address. */
    static final String CATALOG_PATH = "/bookcatalog/";
    /** The books access service's base below the server's address. */
    static final String ACCESS_PATH = "/bookaccess/";

    /** A made-up book: id, title, author (id, name), category (id, name), series (id, title) or none. */
    static final class Book {
        final int id;
        final String title;
        final int authorId;
        final String author;
        final int categoryId;
        final String category;
        final int seriesId;
        final String series;

        Book(int id, String title, int authorId, String author, int categoryId, String category, int seriesId, String series) {
            this.id = id;
            this.title = title;
            this.authorId = authorId;
            this.author = author;
            this.categoryId = categoryId;
            this.category = category;
            this.seriesId = seriesId;
            this.series = series;
        }
    }

    final List<Book> books = new ArrayList<>();
    private final ContentServer server;

    Books(ContentServer server) {
        this.server = server;
        books.add(new Book(1001, "The Harbour Lights", 501, "Mara Quill", 11, "Fiction", 301, "Harbour Tales"));
        books.add(new Book(1002, "Winter at the Harbour", 501, "Mara Quill", 11, "Fiction", 301, "Harbour Tales"));
        books.add(new Book(1003, "Gardens of Stone", 502, "Tomas Ferrow", 12, "History", 0, null));
        books.add(new Book(1004, "Bread and Salt", 503, "Ines Calder", 13, "Cooking", 0, null));
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        server.recordRequest(path.substring(1));
        if (!server.isAvailable()) {
            JsonApi.write(exchange, 503, "{\"Message\":\"The service is unavailable\"}");
            return;
        }
        if (JsonApi.activation(server, exchange) == null) {
            return;
        }
        String rest = path.startsWith(CATALOG_PATH) ? path.substring(CATALOG_PATH.length()) : null;
        String access = path.startsWith(ACCESS_PATH) ? path.substring(ACCESS_PATH.length()) : null;
        if (rest != null && "POST".equals(method) && rest.equals("v1/books/search")) {
            JsonObject request = parse(body);
            JsonApi.write(exchange, 200, page(request, 0, size(request)).toString());
        } else if (rest != null && "POST".equals(method) && rest.equals("v1/books/search/continue")) {
            JsonObject request = parse(body);
            JsonObject search;
            int offset;
            try {
                String[] token = new String(Base64.getUrlDecoder().decode(request.get("continuationToken").getAsString()), StandardCharsets.UTF_8).split("\n", 2);
                offset = Integer.parseInt(token[0]);
                search = parse(token[1]);
            } catch (RuntimeException e) {
                JsonApi.write(exchange, 400, "{\"Message\":\"The continuation token is not valid\"}");
                return;
            }
            JsonApi.write(exchange, 200, page(search, offset, size(request)).toString());
        } else if (rest != null && "GET".equals(method) && rest.matches("v1/books/\\d+")) {
            Book book = find(Integer.parseInt(rest.substring("v1/books/".length())));
            if (book == null) {
                JsonApi.write(exchange, 404, "{\"Message\":\"No such book\"}");
            } else {
                JsonApi.write(exchange, 200, json(book).toString());
            }
        } else if (access != null && "GET".equals(method) && access.matches("v1/books/\\d+/license")) {
            Book book = find(Integer.parseInt(access.split("/")[2]));
            if (book == null) {
                JsonApi.write(exchange, 404, "{\"Message\":\"No such book\"}");
            } else {
                // The made-up account holds no licence of any book.
                JsonApi.write(exchange, 200, "null");
            }
        } else if (access != null && "POST".equals(method) && access.matches("v1/content/[^/]+/license")) {
            // No licence of the book, so no content licence for this device.
            JsonApi.write(exchange, 403, "{\"Message\":\"The account has no licence of this content\"}");
        } else {
            JsonApi.notFound(exchange);
        }
    }

    private static JsonObject parse(String body) {
        JsonElement element = body == null || body.isEmpty() ? null : JsonParser.parseString(body);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static int size(JsonObject request) {
        JsonElement size = request.get("size");
        return size == null || size.isJsonNull() ? 100 : size.getAsInt();
    }

    Book find(int id) {
        for (Book book : books) {
            if (book.id == id) {
                return book;
            }
        }
        return null;
    }

    /** The ids of a request's list of numbers (or of objects with an id), or null when not asked. */
    private static List<Integer> ids(JsonObject request, String name) {
        JsonElement list = request.get(name);
        if (list == null || !list.isJsonArray()) {
            return null;
        }
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            ids.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsInt() : e.getAsInt());
        }
        return ids;
    }

    /** The books the search asks for: every word of the query in the title or author, and each asked list. */
    private List<Book> matches(JsonObject request) {
        JsonElement q = request.get("query");
        String query = q == null || q.isJsonNull() ? "" : q.getAsString().toLowerCase(Locale.ROOT).trim();
        List<Integer> categories = ids(request, "category");
        List<Integer> authors = ids(request, "contributor");
        List<Integer> series = ids(request, "series");
        List<Book> found = new ArrayList<>();
        for (Book book : books) {
            String text = (book.title + " " + book.author).toLowerCase(Locale.ROOT);
            boolean match = true;
            for (String word : query.isEmpty() ? new String[0] : query.split("\\s+")) {
                match &= text.contains(word);
            }
            match &= categories == null || categories.contains(book.categoryId);
            match &= authors == null || authors.contains(book.authorId);
            match &= series == null || series.contains(book.seriesId);
            if (match) {
                found.add(book);
            }
        }
        return found;
    }

    /** A page of the search's books from offset; a continuation token while more remain. */
    private JsonObject page(JsonObject request, int offset, int size) {
        List<Book> found = matches(request);
        JsonArray items = new JsonArray();
        int end = Math.min(found.size(), offset + Math.max(size, 0));
        for (int i = Math.min(offset, end); i < end; i++) {
            items.add(json(found.get(i)));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("total", found.size());
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        reply.add("meta", meta);
        if (end < found.size()) {
            String token = end + "\n" + request;
            reply.addProperty("continuationToken", Base64.getUrlEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
        }
        return reply;
    }

    static JsonObject json(Book book) {
        JsonObject o = new JsonObject();
        o.addProperty("id", book.id);
        o.addProperty("title", book.title);
        o.addProperty("description", "A made-up book by " + book.author + ".");
        o.addProperty("language", "eng");
        o.addProperty("pageCount", 200);
        JsonObject content = new JsonObject();
        content.addProperty("contentId", "content" + book.id);
        content.addProperty("contentType", "application/epub+zip");
        content.addProperty("size", 1000);
        o.add("content", content);
        JsonObject cover = new JsonObject();
        cover.addProperty("imageId", "bookcover" + book.id);
        cover.addProperty("contentType", "image/png");
        o.add("cover", cover);
        JsonObject author = new JsonObject();
        author.addProperty("id", book.authorId);
        author.addProperty("name", book.author);
        author.addProperty("type", "person");
        JsonArray roles = new JsonArray();
        roles.add("A01");
        author.add("roles", roles);
        JsonArray contributors = new JsonArray();
        contributors.add(author);
        o.add("contributors", contributors);
        JsonObject category = new JsonObject();
        category.addProperty("id", book.categoryId);
        category.addProperty("name", book.category);
        JsonArray categories = new JsonArray();
        categories.add(category);
        o.add("categories", categories);
        if (book.series != null) {
            JsonObject series = new JsonObject();
            series.addProperty("id", book.seriesId);
            series.addProperty("title", book.series);
            JsonArray list = new JsonArray();
            list.add(series);
            o.add("series", list);
        }
        return o;
    }
}
