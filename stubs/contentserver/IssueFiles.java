// Stand-in for the content server's issue files: the archives an issue's licence (its activation
// reply, CatalogData.activationXml) lists for the app's library to download beside the layout
// archive (IssueLayouts). Each is a zip made here from the issue's pages and the articles
// IssueLayouts places on them, under the entry names the app reads:
//   pages       (ThumbnailUrlsByWidth)  p<n>.png, each page drawn 200 px wide;
//   small_pages (ThumbnailUrlsByHeight) p<n>.png, each page drawn 100 px wide;
//   zooms       (ZoomUrls)              p<n>_bg.jpg, each page at its full size (1000 x 1400);
//   index       (WordIndexUrls)         <issue id>_p<n>.words.xml, the words of each page's
//                                       headlines with their places on the page.
// A page is drawn as the layout places its articles: white paper, a dark bar for each headline,
// a grey bar for each byline and a grey box for each picture.
package contentserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class IssueFiles {
    /** Where the archives are served: PATH?issue=<issue id>&part=<pages|small_pages|zooms|index>. */
    static final String PATH = "/issuefiles";
    /** A page's size in the layout's units (IssueLayouts: rect 0 0 1000 1400). */
    static final int PAGE_WIDTH = 1000;
    static final int PAGE_HEIGHT = 1400;

    private final ContentServer server;
    private final CatalogData catalog;

    IssueFiles(ContentServer server, CatalogData catalog) {
        this.server = server;
        this.catalog = catalog;
    }

    /** The address of one of an issue's archives. */
    static String url(String base, String issueId, String part) {
        return base + PATH + "?issue=" + issueId + "&part=" + part;
    }

    void handle(HttpExchange exchange) throws IOException {
        String issueId = "";
        String part = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("issue=")) issueId = pair.substring(6);
            if (pair.startsWith("part=")) part = pair.substring(5);
        }
        server.recordRequest("issue-file " + part);
        byte[] zip = catalog.library.containsKey(issueId) && !catalog.withdrawn.contains(issueId) ? archive(issueId, part) : null;
        if (zip == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, zip.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(zip);
        }
    }

    /** The archive of that part of the issue, or null for a part the licence does not name. */
    byte[] archive(String issueId, String part) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int page = 1; page <= CatalogData.PAGES; page++) {
                switch (part) {
                    case "pages":
                        put(zip, "p" + page + ".png", image(page, 200, "png", BufferedImage.TYPE_INT_ARGB));
                        break;
                    case "small_pages":
                        put(zip, "p" + page + ".png", image(page, 100, "png", BufferedImage.TYPE_INT_ARGB));
                        break;
                    case "zooms":
                        put(zip, "p" + page + "_bg.jpg", image(page, PAGE_WIDTH, "jpg", BufferedImage.TYPE_INT_RGB));
                        break;
                    case "index":
                        put(zip, issueId + "_p" + page + ".words.xml", words(page).getBytes(StandardCharsets.UTF_8));
                        break;
                    default:
                        return null;
                }
            }
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    /** The page drawn [width] pixels wide, its articles where the layout puts them. */
    static byte[] image(int page, int width, String format, int type) throws IOException {
        float scale = width / (float) PAGE_WIDTH;
        BufferedImage image = new BufferedImage(width, Math.round(PAGE_HEIGHT * scale), type);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < IssueLayouts.ARTICLES_PER_PAGE; i++) {
            int top = IssueLayouts.articleTop(i);
            g.setColor(Color.DARK_GRAY);
            fill(g, scale, 50, top, 900, 80);
            g.setColor(Color.GRAY);
            fill(g, scale, 50, top + 90, 400, 30);
            g.setColor(Color.LIGHT_GRAY);
            fill(g, scale, 50, top + 130, 400, 300);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private static void fill(Graphics2D g, float scale, int x, int y, int w, int h) {
        g.fillRect(Math.round(x * scale), Math.round(y * scale), Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)));
    }

    /**
     * The words of the page's headlines, each with its place: a headline's bar (50, top, 900 x 80)
     * is shared among its words by their lengths, a space's width between them.
     */
    static String words(int page) {
        StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><words>");
        for (int i = 0; i < IssueLayouts.ARTICLES_PER_PAGE; i++) {
            String headline = IssueLayouts.headline(page, i);
            int top = IssueLayouts.articleTop(i);
            float unit = 900f / headline.length();
            int start = 0;
            for (String word : headline.split(" ")) {
                xml.append("<word text='").append(CatalogData.escape(word)).append("'><rect x='")
                        .append(50 + Math.round(start * unit)).append("' y='").append(top)
                        .append("' w='").append(Math.round(word.length() * unit)).append("' h='80'/></word>");
                start += word.length() + 1;
            }
        }
        return xml.append("</words>").toString();
    }
}
