// Stand-in for the content server's issue files: the archives an issue's licence (its activation
// reply, CatalogData.activationXml) lists for the app's library to download beside the layout
// archive (IssueLayouts). Each is a zip made here from the issue's pages and the articles
// IssueLayouts places on them, under the entry names the app reads:
//   pages       (ThumbnailUrlsByWidth)  p<n>.png, each page drawn 200 px wide;
//   small_pages (ThumbnailUrlsByHeight) p<n>.png, each page drawn 100 px wide;
//   zooms       (ZoomUrls)              p<n>_bg.jpg, each page at its full size (1000 x 1400);
//   index       (WordIndexUrls)         <issue id>_p<n>.words.xml, the words of each page's
//                                       headlines with their places on the page;
//   pdf         (DownloadUrls)          the issue as a PDF, not zipped: a page each (the app
//                                       takes it only where its PDF library runs).
// A page is drawn as the layout places its articles: white paper, a dark bar for each headline,
// a grey bar for each byline and a grey box for each picture.
package contentserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class IssueFiles {
    /** Where the files are served: PATH?issue=<issue id>&part=<pages|small_pages|zooms|index|pdf>. */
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
        ContentServer.sendFile(exchange, zip, "pdf".equals(part) ? "application/pdf" : "application/zip");
    }

    /** The archive of that part of the issue, or null for a part the licence does not name. */
    byte[] archive(String issueId, String part) throws IOException {
        if ("pdf".equals(part)) {
            return pdf();
        }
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

    /**
     * The issue as a PDF of PAGES pages (PAGE_WIDTH x PAGE_HEIGHT points), each drawn as the page
     * images are: a dark bar for each headline, a grey one for each byline, a grey box for each
     * picture (PDF's y axis runs up from the page's foot).
     */
    static byte[] pdf() {
        int pages = CatalogData.PAGES;
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int page = 0; page < pages; page++) {
            kids.append(3 + 2 * page).append(" 0 R ");
        }
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        for (int page = 0; page < pages; page++) {
            StringBuilder draw = new StringBuilder();
            for (int i = 0; i < IssueLayouts.ARTICLES_PER_PAGE; i++) {
                int top = IssueLayouts.articleTop(i);
                draw.append("0.25 g 50 ").append(PAGE_HEIGHT - top - 80).append(" 900 80 re f\n")
                        .append("0.5 g 50 ").append(PAGE_HEIGHT - top - 120).append(" 400 30 re f\n")
                        .append("0.75 g 50 ").append(PAGE_HEIGHT - top - 430).append(" 400 300 re f\n");
            }
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + PAGE_WIDTH + " " + PAGE_HEIGHT + "] /Contents "
                    + (4 + 2 * page) + " 0 R >>");
            objects.add("<< /Length " + draw.length() + " >>\nstream\n" + draw + "endstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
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
