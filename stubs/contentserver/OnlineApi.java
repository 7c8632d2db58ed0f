// Stand-in for the content server's online (REST) API, at the online-view base the app gets from
// get-base-urls: requests carry the token the server handed out (accessToken, see
// ContentServer.token); the reading history of each activation is kept in memory and starts
// empty (a new device or account has read nothing). Below ACCOUNT_PATH it keeps the signed-in
// account's details (v1/accounts/current: read them, or change the password and e-mail, the current
// password checked) and its e-mail consents (v1/accounts/current/consent), on the accounts of
// Accounts; a device's own account has no such details (404).
package contentserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OnlineApi {
    /** The path of the API below the server's address (the online-view base). */
    public static final String PATH = "/user/";
    /** The path of the account API (the signed-in account's details and consents). */
    public static final String ACCOUNT_PATH = "/v1/accounts/";

    /** One issue read: the title's cid, the issue date (yyyyMMdd) and its page size. */
    public static final class ReadIssue {
        public final String cid;
        public final String date;
        public final int width;
        public final int height;

        public ReadIssue(String cid, String date, int width, int height) {
            this.cid = cid;
            this.date = date;
            this.width = width;
            this.height = height;
        }
    }

    private final ContentServer server;
    private final Map<String, List<ReadIssue>> readIssues = new HashMap<>();

    OnlineApi(ContentServer server) {
        this.server = server;
    }

    /** The issues read under the activation, newest last. */
    public synchronized List<ReadIssue> readIssues(String activation) {
        return readIssues.computeIfAbsent(activation, a -> new ArrayList<>());
    }

    /** The account API's answer (status, JSON) for the signed-in account. */
    private static String[] account(Accounts.Account account, String method, String path, String query, String body) {
        synchronized (account) {
            if (path.equals("current") && "GET".equals(method)) {
                JsonObject user = new JsonObject();
                user.addProperty("UserName", account.userName);
                user.addProperty("Email", account.userName.contains("@") ? account.userName : null);
                user.addProperty("FirstName", account.firstName);
                user.addProperty("LastName", account.lastName);
                // The password itself never leaves the server: only whether the account has one.
                user.addProperty("Password", account.password == null || account.password.isEmpty() ? "" : "********");
                JsonObject settings = new JsonObject();
                settings.addProperty("NewsDigestSubscribed", Boolean.TRUE.equals(account.newsDigest));
                settings.addProperty("OffersAndPromotionsSubscribed", Boolean.TRUE.equals(account.offers));
                JsonObject reply = new JsonObject();
                reply.add("User", user);
                reply.add("Settings", settings);
                return new String[]{"200", reply.toString()};
            }
            if (path.equals("current") && "PUT".equals(method)) {
                JsonObject change = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
                String current = change.has("CurrentPassword") ? change.get("CurrentPassword").getAsString() : "";
                if (account.password != null && !account.password.isEmpty() && !account.password.equals(current)) {
                    return new String[]{"403", "{\"Message\":\"The current password is not valid.\"}"};
                }
                if (change.has("Password")) account.password = change.get("Password").getAsString();
                return new String[]{"200", "{}"};
            }
            if (path.equals("current/consent") && "GET".equals(method)) {
                JsonObject reply = new JsonObject();
                reply.addProperty("Consent", account.offers == null && account.newsDigest == null ? null
                        : Boolean.valueOf(Boolean.TRUE.equals(account.offers) || Boolean.TRUE.equals(account.newsDigest)));
                reply.addProperty("IsEntitled", false);
                return new String[]{"200", reply.toString()};
            }
            if (path.equals("current/consent") && "PUT".equals(method)) {
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    if (pair.startsWith("offers=")) account.offers = Boolean.valueOf(pair.substring(7));
                    if (pair.startsWith("newsDigest=")) account.newsDigest = Boolean.valueOf(pair.substring(11));
                }
                return new String[]{"200", "{}"};
            }
            return new String[]{"404", "{\"Message\":\"No such request\"}"};
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        String token = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("accessToken=")) {
                token = URLDecoder.decode(pair.substring("accessToken=".length()), StandardCharsets.UTF_8);
            }
        }
        String activation = server.activationOfToken(token);
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/collections")) {
            server.getCollections().handle(exchange); // a profile's collections (Collections)
            return;
        }
        int status;
        String reply;
        if (activation == null) {
            status = 401;
            reply = "{\"Message\":\"Authorization has been denied for this request.\"}";
        } else if (path.startsWith(ACCOUNT_PATH)) {
            Accounts.Account account = server.getAccounts().byActivation(activation);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String[] answer = account == null
                    ? new String[]{"404", "{\"Message\":\"No account\"}"}
                    : "DELETE".equals(exchange.getRequestMethod()) && path.equals(ACCOUNT_PATH + "current")
                    ? server.getAccounts().delete(account)
                    : account(account, exchange.getRequestMethod(), path.substring(ACCOUNT_PATH.length()), query, body);
            status = Integer.parseInt(answer[0]);
            reply = answer[1];
        } else if ("GET".equals(exchange.getRequestMethod()) && path.equals(PATH + "getlatestreadissues")) {
            status = 200;
            StringBuilder json = new StringBuilder("[");
            for (ReadIssue issue : readIssues(activation)) {
                if (json.length() > 1) json.append(',');
                json.append("{\"cid\":\"").append(issue.cid).append("\",\"d\":\"").append(issue.date)
                        .append("\",\"w\":").append(issue.width).append(",\"h\":").append(issue.height).append('}');
            }
            reply = json.append(']').toString();
        } else {
            status = 404;
            reply = "{\"Message\":\"No such request\"}";
        }
        server.recordRequest(path.substring(1));
        JsonApi.write(exchange, status, reply);
    }
}
