// Stand-in for the content server's article comments (GET articlecomments/GetArticleThread on the
// online-view base, with the account's token): the threads of a few made-up articles of the
// catalog's titles, kept in memory while the server runs; posts and votes added through this
// class change them.
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Comments {
    /** The path of the comments API below the server's address (the online-view base). */
    public static final String PATH = "/articlecomments/";

    /** One post of a thread; parentId "0" for a top-level post. */
    public static final class Post {
        public final String id;
        public final String parentId;
        public final String text;
        public final String nickname;
        public final long accountNumber;
        /** Milliseconds since 1970. */
        public final long time;
        /** The accounts' votes (1 up, -1 down), by account number. */
        public final Map<Long, Integer> votes = new HashMap<>();

        Post(String id, String parentId, String text, String nickname, long accountNumber, long time) {
            this.id = id;
            this.parentId = parentId;
            this.text = text;
            this.nickname = nickname;
            this.accountNumber = accountNumber;
            this.time = time;
        }

        int count(int vote) {
            int n = 0;
            for (int v : votes.values()) {
                if (v == vote) n++;
            }
            return n;
        }
    }

    /** An article's thread. */
    public static final class Thread {
        public final String articleId;
        public final String title;
        public final String issueId;
        public final List<Post> posts = new ArrayList<>();

        Thread(String articleId, String title, String issueId) {
            this.articleId = articleId;
            this.title = title;
            this.issueId = issueId;
        }
    }

    /** The made-up article that has a discussion (an article of the Morning Courier, d001). */
    public static final String DISCUSSED_ARTICLE = "281474976710700";

    private final ContentServer server;
    private final Map<String, Thread> threads = new LinkedHashMap<>();
    private long nextPostId = 5001;

    Comments(ContentServer server) {
        this.server = server;
        Thread thread = thread(DISCUSSED_ARTICLE, "Council passes the harbour budget", "d001");
        long day = 86_400_000L;
        long now = System.currentTimeMillis();
        Post first = post(thread, "0", "About time the harbour got its share.", "harbourwatch", 200001, now - day);
        post(thread, first.id, "The share is smaller than it looks.", "ledgerlines", 200002, now - day / 2);
        Post second = post(thread, "0", "Who pays for the dredging?", "ledgerlines", 200002, now - day / 3);
        vote(first, 200002, 1);
        vote(first, 200003, 1);
        vote(second, 200001, -1);
    }

    /** The article's thread, made empty when it has none yet. */
    public synchronized Thread thread(String articleId, String title, String issueId) {
        return threads.computeIfAbsent(articleId, id -> new Thread(id, title, issueId));
    }

    /** Adds a post to the thread (parentId "0" for a top-level one). */
    public synchronized Post post(Thread thread, String parentId, String text, String nickname, long accountNumber, long time) {
        Post post = new Post(String.valueOf(nextPostId++), parentId, text, nickname, accountNumber, time);
        thread.posts.add(post);
        return post;
    }

    /** The account's vote on a post (1 up, -1 down, 0 withdrawn). */
    public synchronized void vote(Post post, long accountNumber, int vote) {
        if (vote == 0) {
            post.votes.remove(accountNumber);
        } else {
            post.votes.put(accountNumber, vote);
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String activation = JsonApi.recordedActivation(server, exchange);
        if (activation == null) {
            return;
        }
        if (!"GET".equals(exchange.getRequestMethod()) || !path.equals(PATH + "GetArticleThread")) {
            JsonApi.notFound(exchange);
            return;
        }
        Accounts.Account account = server.getAccounts().byActivation(activation);
        long reader = account != null ? account.accountNumber : 0;
        String articleId = JsonApi.query(exchange).get("articleid");
        String json;
        synchronized (this) {
            Thread thread = threads.get(articleId);
            if (thread == null) {
                JsonApi.reply(exchange, 404, "{\"Message\":\"No such article\"}");
                return;
            }
            json = threadJson(thread, reader).toString();
        }
        JsonApi.reply(exchange, 200, json);
    }

    /** The thread as the app reads it (CommentsThread.load, Comment's PascalCase form). */
    private static JsonObject threadJson(Thread thread, long reader) {
        JsonObject comments = new JsonObject();
        comments.addProperty("ArticleId", thread.articleId);
        comments.addProperty("ArticleTitle", thread.title);
        comments.addProperty("IssueId", thread.issueId);
        // The article's own votes: none are kept here.
        comments.addProperty("LikeItVotes", 0);
        comments.addProperty("HateItVotes", 0);
        comments.add("CurrentArticleVote", JsonNull.INSTANCE);
        comments.addProperty("PostsCount", thread.posts.size());
        JsonArray posts = new JsonArray();
        for (Post post : thread.posts) {
            JsonObject json = new JsonObject();
            json.addProperty("IsDeleted", false);
            json.addProperty("PostId", post.id);
            json.addProperty("ParentPostId", post.parentId);
            json.addProperty("RawText", post.text);
            json.add("CommentKey", JsonNull.INSTANCE);
            json.addProperty("UserAccountNumber", post.accountNumber);
            JsonObject profile = new JsonObject();
            profile.addProperty("Nickname", post.nickname);
            profile.addProperty("ProfileId", post.nickname);
            profile.addProperty("PhotoUrl", "");
            profile.addProperty("IsCurrentUser", post.accountNumber == reader);
            json.add("UserProfile", profile);
            json.addProperty("PostTimeStamp", post.time);
            json.addProperty("LikeItVotes", post.count(1));
            json.addProperty("HateItVotes", post.count(-1));
            Integer vote = post.votes.get(reader);
            if (vote == null) {
                json.add("CurrentVote", JsonNull.INSTANCE);
            } else {
                json.addProperty("CurrentVote", vote);
            }
            posts.add(json);
        }
        comments.add("Posts", posts);
        JsonObject root = new JsonObject();
        root.add("comments", comments);
        return root;
    }
}
