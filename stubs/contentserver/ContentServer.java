// Stand-in for the app's content server: a small HTTP server on this machine that answers the
// app's XML requests (<nd><client-info/><request type="..">..</request></nd>, the reply
// <nd><response>..</response></nd>) from a small catalog made up here (CatalogData). The app
// reaches it through its server setting (R.string.server_host, or the "server_host" preference).
// Tests start it; so does the README's start command (main).
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public final class ContentServer {
    /** The port the app's default server setting names. */
    public static final int DEFAULT_PORT = 8765;

    private final HttpServer server;
    private final CatalogData catalog;
    private final Accounts accounts = new Accounts();
    private final List<String> requestTypes = new ArrayList<>();
    /** The queries of the thumbnail and article image requests, in order. */
    private final List<String> thumbnailQueries = new ArrayList<>();
    /** The articles asked for by id (v1/articles), each request as its language and its ids. */
    private final List<String> articlesQueries = new ArrayList<>();
    private final OnlineApi onlineApi = new OnlineApi(this);
    private final Comments comments = new Comments(this);
    /** The articles' votes (social/vote). */
    public final Votes votes = new Votes(this);
    private Collections collections;
    private final Search search;
    private final Radio radio;
    private final Hotspots hotspots = new Hotspots();
    private final ClientConfig clientConfig = new ClientConfig(this);
    /** The activation numbers of the devices' own accounts (register-device). */
    private final java.util.Set<String> deviceActivations = new java.util.HashSet<>();
    /** The tickets handed out (get-auth-ticket), each to its activation number. */
    private final java.util.Map<String, String> tickets = new java.util.HashMap<>();
    /** While false the server answers every request with 503 (an outage). */
    private volatile boolean available = true;
    /** The request types whose answers are held back (a slow answer) until their latch is released. */
    private final java.util.Map<String, java.util.concurrent.CountDownLatch> held = new java.util.concurrent.ConcurrentHashMap<>();

    private ContentServer(HttpServer server, CatalogData catalog) {
        this.server = server;
        this.catalog = catalog;
        this.search = new Search(this, catalog);
        this.radio = new Radio(this, catalog);
    }

    /** Starts the server on the loopback address; port 0 takes a free port. */
    public static ContentServer start(int port) throws IOException {
        HttpServer http = bind(port);
        ContentServer server = new ContentServer(http, new CatalogData());
        http.createContext("/", server::handle);
        http.createContext(Images.PATH, new Images(server.catalog, server.accounts)::handle);
        http.createContext(OnlineApi.PATH, server.onlineApi::handle);
        http.createContext(Comments.PATH, server.comments::handle);
        http.createContext(Votes.PATH, server.votes::handle);
        http.createContext(ProfilePhotos.PATH, new ProfilePhotos(server, server.accounts)::handle);
        http.createContext(ArticleItems.PATH, new ArticleItems(server, server.catalog)::handle);
        server.collections = new Collections(server, server.catalog);
        for (String path : new String[] {"/catalog/publications/", "/users/", "/v1/articles/", "/collections/", "/v1/publications/feed/"}) {
            http.createContext(path, server.collections::handle);
        }
        http.createContext(Radio.AUDIO_PATH, server.radio::handleAudio);
        http.createContext(IssueLayouts.PATH, new IssueLayouts(server, server.catalog)::handle);
        http.createContext(ArticlesById.PATH, new ArticlesById(server, new ArticleItems(server, server.catalog))::handle);
        http.createContext(IssueFiles.PATH, new IssueFiles(server, server.catalog)::handle);
        http.createContext(Search.SEARCH_PATH, server.search::handle);
        http.createContext(Search.SUGGESTIONS_PATH, server.search::handle);
        http.createContext(OnlineApi.ACCOUNT_PATH, server.onlineApi::handle);
        http.createContext(Topics.PATH, new Topics(server)::handle);
        http.createContext(Categories.PATH, new Categories(server, server.catalog)::handle);
        http.createContext(PublicationsSearch.PATH, new PublicationsSearch(server, server.catalog)::handle);
        http.createContext(Resources.PATH, new Resources(server)::handle);
        http.createContext(ClientConfig.PATH, server.clientConfig::handle);
        http.createContext(Pages.PATH, Pages::handle);
        http.createContext(Hotspots.MAP_PATH, exchange -> server.hotspots.handle(server, exchange));
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return server;
    }

    /**
     * Binds the port; a fixed port that another test run on this machine holds is waited for (at
     * most three minutes), so runs side by side take the app's one server address in turn.
     */
    private static HttpServer bind(int port) throws IOException {
        long deadline = System.currentTimeMillis() + 180_000;
        while (true) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (java.net.BindException e) {
                if (port == 0 || System.currentTimeMillis() > deadline) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The host and port as the app's server setting takes them. */
    public String getHost() {
        return "localhost:" + getPort();
    }

    /** The request types answered so far, in order. */
    public synchronized List<String> getRequestTypes() {
        return new ArrayList<>(requestTypes);
    }

    /** The queries of the thumbnails and article images asked for so far, in order. */
    public synchronized List<String> getThumbnailQueries() {
        return new ArrayList<>(thumbnailQueries);
    }

    /** The article requests by id so far, in order, each as "<lang>:<id>,<id>,...". */
    public synchronized List<String> getArticlesQueries() {
        return new ArrayList<>(articlesQueries);
    }

    synchronized void recordArticlesQuery(String ids, String lang) {
        articlesQueries.add(lang + ":" + ids);
    }

    public CatalogData getCatalog() {
        return catalog;
    }

    public Collections getCollections() {
        return collections;
    }

    public Comments getComments() {
        return comments;
    }

    /** The full-text search and its made-up articles. */
    public Search getSearch() {
        return search;
    }

    /** The made-up venues and their Wi-Fi. */
    public Hotspots getHotspots() {
        return hotspots;
    }

    /** The client configuration: the sign-in systems the server offers. */
    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    public Accounts getAccounts() {
        return accounts;
    }

    /** False while the server is down (setAvailable). */
    boolean isAvailable() {
        return available;
    }

    /** Takes the server down (every request gets 503 Service Unavailable) or brings it back. */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * The answers to the requests of {@code type} wait until the latch returned is counted down (or the
     * server stops): one answer that comes late, after the others.
     */
    public java.util.concurrent.CountDownLatch hold(String type) {
        java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        held.put(type, latch);
        return latch;
    }

    /** Waits while the answers to requests of {@code type} are held (see hold); for the JSON APIs. */
    void awaitHeld(String type) throws InterruptedException {
        java.util.concurrent.CountDownLatch latch = held.get(type);
        if (latch != null) {
            latch.await(60, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    public void stop() {
        held.values().forEach(java.util.concurrent.CountDownLatch::countDown);
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            if (!available) {
                status = 503;
                reply = envelope("<error-code>503</error-code><error-message>The service is unavailable</error-message>");
            } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/auth")) {
                String query = exchange.getRequestURI().getQuery();
                String ticket = null;
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    if (pair.startsWith("ticket=")) {
                        ticket = java.net.URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
                    }
                }
                String token = token(ticket);
                status = token != null ? 200 : 401;
                reply = token != null ? "{\"Token\":\"" + token + "\",\"ExpiresIn\":3600}" : "{\"Message\":\"The ticket is not valid\"}";
                synchronized (this) {
                    requestTypes.add("auth");
                }
            } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/license")) {
                // An issue's licence (the activation the app's library item asks for by the
                // get-license-url3 the library's messages gave it).
                String query = exchange.getRequestURI().getRawQuery();
                String issueId = query != null && query.startsWith("issue=") ? query.substring(6).split("&")[0] : "";
                synchronized (this) {
                    requestTypes.add("license");
                }
                reply = catalog.activationXml(issueId, "http://" + getHost());
                if (reply == null) {
                    status = 404;
                    reply = envelope("<error-code>404</error-code><error-message>No such issue</error-message>");
                }
            } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/thumbnails")) {
                // Issue covers and page thumbnails: one plain grey picture for every one asked.
                synchronized (this) {
                    requestTypes.add("thumbnail");
                    thumbnailQueries.add(String.valueOf(exchange.getRequestURI().getQuery()));
                }
                java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(30, 42, java.awt.image.BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < image.getWidth(); x++) {
                    for (int y = 0; y < image.getHeight(); y++) {
                        image.setRGB(x, y, 0x9e9e9e);
                    }
                }
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(image, "png", png);
                sendFile(exchange, png.toByteArray(), "image/png");
                exchange.close();
                return;
            } else if (!"POST".equals(exchange.getRequestMethod()) || body.length == 0) {
                // A request this server does not serve (the online view's featured pages, for one)
                // is still counted, by its path.
                synchronized (this) {
                    requestTypes.add(path.substring(1));
                }
                status = 400;
                reply = envelope("<error-code>400</error-code><error-message>An XML request is expected</error-message>");
            } else {
                Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(body));
                Element requestElement = firstElement(request.getDocumentElement(), "request");
                String type = requestElement != null ? requestElement.getAttribute("type") : "";
                synchronized (this) {
                    requestTypes.add(type);
                }
                java.util.concurrent.CountDownLatch latch = held.get(type);
                if (latch != null) {
                    latch.await(60, java.util.concurrent.TimeUnit.SECONDS);
                }
                String answer = answer(type, requestElement);
                // The device list is read under the reply's root; an error stays in the response.
                reply = "get-activations".equals(type) && !answer.startsWith("<error-code>")
                        ? "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'>" + answer + "<response><error-code>0</error-code></response></nd>"
                        : envelope(answer);
            }
        } catch (Exception e) {
            status = 500;
            reply = envelope("<error-code>500</error-code><error-message>" + CatalogData.escape(String.valueOf(e.getMessage())) + "</error-message>");
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The inside of the reply's response element for one request. */
    String answer(String type, Element request) {
        String serviceName = text(firstElement(request, "service-name"));
        switch (type) {
            case "dq-discovery":
                return "<host>" + getHost() + "</host>";
            case "get-service-info":
                return "<servicename>" + CatalogData.escape(serviceName != null ? serviceName : catalog.serviceName)
                        + "</servicename><authorizedRequire>false</authorizedRequire>";
            case "get-config":
                return catalog.configXml() + clientConfig.configXml();
            case "get-titles":
                return catalog.titlesXml();
            case "get-latest-issue-info":
                return catalog.latestIssuesXml(texts(request, "cid"));
            case "get-issue-dates":
                // The title as the app's request names it (IssueDatesTask: <CID>).
                return catalog.issueDatesXml(text(firstElement(request, "CID")));
            case "get-multiple-issue-dates":
                return catalog.multipleIssueDatesXml(text(firstElement(request, "CIDs")), text(firstElement(request, "end-date")),
                        number(text(firstElement(request, "page-size"))), number(text(firstElement(request, "skip"))));
            case "get-base-urls":
                return catalog.baseUrlsXml("http://" + getHost());
            case "get-subscription-status":
                return catalog.subscriptionStatusXml();
            case "get-images-urls":
                return Images.imagesUrlXml("http://" + getHost());
            case "get-auth-ticket":
                return authTicket(text(firstElement(request, "activation-number")));
            case "get-newspaper-radio":
                // The radio of an issue (RadioRepository.fetchIssue: <cid>, <issueDate> as yyyy-MM-dd).
                return radio.issueXml(text(firstElement(request, "cid")), text(firstElement(request, "issueDate")), "http://" + getHost());
            case "get-issues":
                return catalog.orderIssueXml(text(firstElement(request, "CID")), text(firstElement(request, "issueDate")));
            case "get-thumbnail-urls":
                // Where the app fetches issue and page thumbnails (one host here).
                return "<thumbnailUrls><thumbnailUrl>" + CatalogData.escape("http://" + getHost() + "/thumbnails") + "</thumbnailUrl></thumbnailUrls>";
            case "get-messages":
                return catalog.messagesXml("http://" + getHost());
            case "get-hotspot-status":
                return hotspots.statusXml(text(firstElement(firstElement(request, "authentication"), "activation-number")),
                        text(firstElement(request, "CurrentMACAddress")),
                        text(firstElement(request, "HotSpotMACAddresses")));
            case "get-bloom-filter":
                return "<bf>" + emptyBloomFilter() + "</bf>";
            case "universal-register":
                return signIn(request, serviceName);
            case "register-account":
            case "sign-up":
                return registerAccount(request);
            case "get-activations":
                return activationsXml(request);
            case "register-device":
                return registerDevice(request, serviceName);
            case "get-subscriptions-list":
                return Plans.subscriptionsListXml();
            case "get-user-profile":
                return UserProfiles.profileXml(accounts, "http://" + getHost(), text(firstElement(firstElement(request, "authentication"), "activation-number")));
            case "unregister":
                accounts.deactivate(text(firstElement(request, "activation-number")));
                return "<error-code>0</error-code>";
            default:
                // Requests with nothing to give back (deletions, cancellations, registrations
                // of this made-up account) succeed.
                return "<error-code>0</error-code>";
        }
    }

    /**
     * A sign-in with user name and password (the authentication element): without a service name
     * it names the services the account can be used with (this server's one); with one it
     * activates this device for the account and gives the service's record. A wrong user name or
     * password gets error 200 (the account details are not valid).
     */
    String signIn(Element request, String serviceName) {
        Element auth = firstElement(request, "authentication");
        Accounts.Account account = accounts.check(text(firstElement(auth, "user-name")), text(firstElement(auth, "user-password")));
        if (account == null) {
            return "<error-code>200</error-code><error-message>The user name or password is not valid</error-message>";
        }
        if (serviceName == null || serviceName.isEmpty()) {
            return "<service-name display-service-name='" + CatalogData.escape(catalog.serviceName) + "'>"
                    + CatalogData.escape(catalog.serviceName) + "</service-name>";
        }
        if (!serviceName.equals(catalog.serviceName)) {
            return "<error-code>3</error-code><error-message>No such service</error-message>";
        }
        synchronized (accounts) {
            if (account.deviceLimit > 0 && account.activations.size() >= account.deviceLimit) {
                // The account's devices are all signed in: error 201 names them, for the user to
                // sign one out (unregister) before this one can sign in.
                return "<error-code>201</error-code><error-message>The account's device limit is reached</error-message>"
                        + "<user-activations>" + activationsXml(account) + "</user-activations>";
            }
        }
        String activation = accounts.activate(account, text(firstElement(auth, "client-number")), text(firstElement(request, "client-name")));
        return serviceXml(account, activation);
    }

    /**
     * The devices signed in to the account of the asking device (its activation number in the
     * authentication element), one activation element each. The app reads them straight under
     * the reply's root (see envelope).
     */
    String activationsXml(Element request) {
        Accounts.Account account = accounts.byActivation(text(firstElement(firstElement(request, "authentication"), "activation-number")));
        if (account == null) {
            return "<error-code>3</error-code><error-message>The device is not signed in to an account</error-message>";
        }
        return activationsXml(account);
    }

    private String activationsXml(Accounts.Account account) {
        StringBuilder xml = new StringBuilder();
        synchronized (accounts) {
            for (java.util.Map.Entry<String, Accounts.Device> entry : account.activations.entrySet()) {
                Accounts.Device device = entry.getValue();
                xml.append("<activation activation-number='").append(CatalogData.escape(entry.getKey()))
                        .append("' client-number='").append(CatalogData.escape(device.clientNumber))
                        .append("' client-name='").append(CatalogData.escape(device.clientName))
                        .append("' last-active-at='").append(device.lastActiveAt)
                        .append("' created-at='").append(device.createdAt).append("'/>");
            }
        }
        return xml.toString();
    }

    /**
     * Creating an account from the registration form (its fields in the authentication element:
     * user-name, password, first-name, last-name). A taken user name or a missing name or
     * password is refused with a message.
     */
    String registerAccount(Element request) {
        Element auth = firstElement(request, "authentication");
        String userName = text(firstElement(auth, "user-name"));
        String password = text(firstElement(auth, "password"));
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            return "<error-code>4</error-code><error-message>The e-mail and password are required</error-message>";
        }
        if (accounts.create(userName, password, text(firstElement(auth, "first-name")), text(firstElement(auth, "last-name"))) == null) {
            return "<error-code>2</error-code><error-message>An account with this e-mail already exists</error-message>";
        }
        return "<error-code>0</error-code>";
    }

    /**
     * A device's own (anonymous) account with this server's service: the device is activated under
     * the device user name it sends, with no user profile.
     */
    String registerDevice(Element request, String serviceName) {
        if (serviceName != null && !serviceName.isEmpty() && !serviceName.equals(catalog.serviceName)) {
            return "<error-code>3</error-code><error-message>No such service</error-message>";
        }
        Element auth = firstElement(request, "authentication");
        String deviceUser = text(firstElement(auth, "user-name"));
        String activation = java.util.UUID.randomUUID().toString();
        synchronized (this) {
            deviceActivations.add(activation);
        }
        return "<service-name>" + CatalogData.escape(catalog.serviceName) + "</service-name>"
                + "<display-service-name>" + CatalogData.escape(catalog.serviceName) + "</display-service-name>"
                + "<service-url>http://" + getHost() + "/</service-url>"
                + "<activation-number>" + activation + "</activation-number>"
                + "<activation-id>" + activation + "</activation-id>"
                + "<user-name>" + CatalogData.escape(deviceUser) + "</user-name>";
    }

    /** The record of this server's service for a device signed in to the account. */
    String serviceXml(Accounts.Account account, String activation) {
        return "<service-name>" + CatalogData.escape(catalog.serviceName) + "</service-name>"
                + "<display-service-name>" + CatalogData.escape(catalog.serviceName) + "</display-service-name>"
                + "<service-url>http://" + getHost() + "/</service-url>"
                + "<activation-number>" + activation + "</activation-number>"
                + "<activation-id>" + activation + "</activation-id>"
                + "<user-name>" + CatalogData.escape(account.userName) + "</user-name>"
                + "<user-profile><first-name>" + CatalogData.escape(account.firstName) + "</first-name>"
                + "<last-name>" + CatalogData.escape(account.lastName) + "</last-name>"
                + "<logon-name>" + CatalogData.escape(account.userName) + "</logon-name>"
                + (Images.avatarUrl("http://" + getHost(), account) == null ? "" : "<profile-photo-url>"
                        + CatalogData.escape(Images.avatarUrl("http://" + getHost(), account)) + "</profile-photo-url>")
                + "<account-number>" + account.accountNumber + "</account-number></user-profile>";
    }

    /**
     * The ticket the app's token request carries (AuthService.fetchAuthTicket): given to an
     * activation this server handed out (a device's own account or a signed-in user's).
     */
    synchronized String authTicket(String activationNumber) {
        if (activationNumber == null || !deviceActivations.contains(activationNumber) && accounts.byActivation(activationNumber) == null) {
            return "<error-code>101</error-code><error-message>The device is not registered</error-message>";
        }
        String ticket = java.util.UUID.randomUUID().toString();
        tickets.put(ticket, activationNumber);
        return "<auth-ticket>" + ticket + "</auth-ticket>";
    }

    /** The activation a token handed out here stands for (OnlineApi); null for another. */
    synchronized String activationOfToken(String token) {
        for (String ticket : tickets.keySet()) {
            if (token != null && token.equals(token(ticket))) {
                return tickets.get(ticket);
            }
        }
        return null;
    }

    /** A file in reply: its bytes with their content type, or 404 where there is none. */
    static void sendFile(HttpExchange exchange, byte[] body, String contentType) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized void recordRequest(String type) {
        requestTypes.add(type);
    }

    /** The token the app's REST requests carry, for a ticket handed out here; null for another. */
    synchronized String token(String ticket) {
        String activation = ticket == null ? null : tickets.get(ticket);
        return activation == null ? null : Base64.getUrlEncoder().withoutPadding()
                .encodeToString(("token:" + activation + ":" + ticket).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The hotspot bloom filter's text (Base64 of hash count int32, size in bits int64, the bits;
     * see parsing.Parser): no hotspot is served, so no bit is set and no scanned network matches.
     */
    static String emptyBloomFilter() {
        ByteBuffer filter = ByteBuffer.allocate(4 + 8 + 8);
        filter.putInt(3).putLong(64);
        return Base64.getEncoder().encodeToString(filter.array());
    }

    private static String envelope(String response) {
        return "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><response>" + response + "</response></nd>";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static Element firstElement(Element parent, String tag) {
        if (parent == null) {
            return null;
        }
        NodeList list = parent.getElementsByTagName(tag);
        return list.getLength() > 0 ? (Element) list.item(0) : null;
    }

    private static String text(Node node) {
        return node == null ? null : node.getTextContent().trim();
    }

    /** A whole number the request gives, 0 when it gives none. */
    private static int number(String text) {
        return text == null || text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    private static List<String> texts(Element parent, String tag) {
        List<String> values = new ArrayList<>();
        if (parent != null) {
            NodeList list = parent.getElementsByTagName(tag);
            for (int i = 0; i < list.getLength(); i++) {
                values.add(list.item(i).getTextContent().trim());
            }
        }
        return values;
    }

    /** Runs the server until the process ends: java contentserver.ContentServer [port]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ContentServer server = start(port);
        System.out.println("Content server stand-in on " + server.getHost());
        Thread.currentThread().join();
    }
}
