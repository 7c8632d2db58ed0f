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

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            if (!"POST".equals(exchange.getRequestMethod()) || body.length == 0) {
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
            case "get-bloom-filter":
                return "<bf>" + emptyBloomFilter() + "</bf>";
            default:
                // Requests with nothing to give back (deletions, cancellations, registrations
                // of this made-up account) succeed.
                return "<error-code>0</error-code>";
        }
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
