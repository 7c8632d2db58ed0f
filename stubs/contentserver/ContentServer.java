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

    private ContentServer(HttpServer server, CatalogData catalog) {
        this.server = server;
        this.catalog = catalog;
    }

    /** Starts the server on the loopback address; port 0 takes a free port. */
    public static ContentServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ContentServer server = new ContentServer(http, new CatalogData());
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return server;
    }

    /**
     * Starts the server on the port, waiting while another run on this machine holds it (tests of
     * several worktrees may run at once), up to the given time.
     */
    public static ContentServer startWhenFree(int port, long timeoutMillis) throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            try {
                return start(port);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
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

    public CatalogData getCatalog() {
        return catalog;
    }

    public Accounts getAccounts() {
        return accounts;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/license")) {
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
                }
                java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(30, 42, java.awt.image.BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < image.getWidth(); x++) {
                    for (int y = 0; y < image.getHeight(); y++) {
                        image.setRGB(x, y, 0x9e9e9e);
                    }
                }
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(image, "png", png);
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.size());
                try (OutputStream out = exchange.getResponseBody()) {
                    png.writeTo(out);
                }
                exchange.close();
                return;
            } else if (!"POST".equals(exchange.getRequestMethod()) || body.length == 0) {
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
                reply = envelope(answer(type, requestElement));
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
                return catalog.configXml();
            case "get-titles":
                return catalog.titlesXml();
            case "get-latest-issue-info":
                return catalog.latestIssuesXml(texts(request, "cid"));
            case "get-issue-dates":
                return catalog.issueDatesXml(text(firstElement(request, "cid")));
            case "get-base-urls":
                return catalog.baseUrlsXml("http://" + getHost());
            case "get-subscription-status":
                return catalog.subscriptionStatusXml();
            case "get-issues":
                return catalog.orderIssueXml(text(firstElement(request, "CID")), text(firstElement(request, "issueDate")));
            case "get-thumbnail-urls":
                // Where the app fetches issue and page thumbnails (one host here).
                return "<thumbnailUrls><thumbnailUrl>" + CatalogData.escape("http://" + getHost() + "/thumbnails") + "</thumbnailUrl></thumbnailUrls>";
            case "get-messages":
                return catalog.messagesXml("http://" + getHost());
            case "get-bloom-filter":
                return "<bf>" + emptyBloomFilter() + "</bf>";
            case "universal-register":
                return signIn(request, serviceName);
            case "register-device":
                return registerDevice(request, serviceName);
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
        String activation = accounts.activate(account, text(firstElement(auth, "client-number")));
        return serviceXml(account, activation);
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
                + "<account-number>" + account.accountNumber + "</account-number></user-profile>";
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
