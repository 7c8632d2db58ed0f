// Stand-in for the content server's issue layout archives: the zip the app's library downloads as
// an issue's layout (the licence's SmartLayoutUrls) and reads with app.article2.IssueLayout.load:
// a layout.xml entry (issue > page > article, with each article's title, byline, rects, images and
// the entry holding its text) and one text entry per article, a paragraph a line. The articles are
// made up here, two on each page of the issue.
package contentserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class IssueLayouts {
    /** Where the archives are served (the licence gives PATH?issue=<issue id>). */
    static final String PATH = "/layout";
    /** The articles of each page. */
    static final int ARTICLES_PER_PAGE = 2;

    private final ContentServer server;
    private final CatalogData catalog;

    IssueLayouts(ContentServer server, CatalogData catalog) {
        this.server = server;
        this.catalog = catalog;
    }

    void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String issueId = query != null && query.startsWith("issue=") ? query.substring(6).split("[&#]")[0] : "";
        server.recordRequest("layout");
        byte[] zip = catalog.library.containsKey(issueId) && !catalog.withdrawn.contains(issueId) ? archive(issueId) : null;
        ContentServer.sendFile(exchange, zip, "application/zip");
    }

    /** The headline of an article, by its page (1-based) and place on the page (0-based). */
    public static String headline(int page, int index) {
        String[] subjects = {"Harbour", "Council", "Market", "Library", "Bridge", "Festival", "Railway", "School"};
        String[] verbs = {"plans reopen", "weighs budget", "sees record week", "extends hours"};
        return subjects[((page - 1) * ARTICLES_PER_PAGE + index) % subjects.length] + " " + verbs[index % verbs.length]
                + (page > 1 || index > 0 ? " (" + page + "." + (index + 1) + ")" : "");
    }

    /** The id of an article: the issue id, page and place. */
    public static String articleId(String issueId, int page, int index) {
        return issueId.substring(0, Math.min(4, issueId.length())) + String.format("%02d%02d", page, index + 1);
    }

    /** Whether the id names an article of the layout archives (a title's, on a page of its issues). */
    static boolean isArticle(CatalogData catalog, String id) {
        if (id.length() != 8 || !catalog.titles.containsKey(id.substring(0, 4)) || !id.substring(4).matches("\\d{4}")) {
            return false;
        }
        int page = Integer.parseInt(id.substring(4, 6));
        int index = Integer.parseInt(id.substring(6));
        return page >= 1 && page <= CatalogData.PAGES && index >= 1 && index <= ARTICLES_PER_PAGE;
    }

    /** The top of an article's place on its page (0-based place), in the page's units. */
    static int articleTop(int index) {
        return 100 + index * 650;
    }

    /** The paragraphs of an article. */
    public static String[] paragraphs(int page, int index) {
        String subject = headline(page, index);
        return new String[]{
                "The story of \"" + subject + "\" began early on Monday, when residents gathered to hear the plans.",
                "Officials said the work would take several months and that the town would be kept informed at every step.",
                "Many who came to the meeting welcomed the news, while others asked how the cost would be shared.",
        };
    }

    /** The byline of every article. */
    static final String BYLINE = "By Staff Reporter";

    /** The id of an article's image, by its page (1-based) and place (0-based). */
    static int imageId(int page, int index) {
        return page * 100 + index + 1;
    }

    /** The region of an article's image (its address names it). */
    static UUID imageGuid(String articleId) {
        return UUID.nameUUIDFromBytes((articleId + "/image").getBytes(StandardCharsets.UTF_8));
    }

    /** The caption of an article's image. */
    static String caption(int page, int index) {
        return "A view of the " + headline(page, index).split(" ")[0].toLowerCase();
    }

    /** The section of a page (1-based). */
    static String section(int page) {
        String[] sections = {"Front", "News", "News", "Back"};
        return sections[(page - 1) % sections.length];
    }

    byte[] archive(String issueId) throws IOException {
        CatalogData.Title title = catalog.titles.get(catalog.library.get(issueId));
        StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>");
        xml.append("<issue ID='").append(issueId).append("' title='").append(CatalogData.escape(title.title))
                .append("' language='").append(title.languageIso).append("' version='1'>");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int page = 1; page <= CatalogData.PAGES; page++) {
                xml.append("<page number='").append(page).append("' name='").append(page)
                        .append("' section='").append(section(page))
                        .append("' rect='0 0 1000 1400' zoom_scales='100,200'>");
                for (int i = 0; i < ARTICLES_PER_PAGE; i++) {
                    String aid = articleId(issueId, page, i);
                    int top = articleTop(i);
                    String file = "articles/" + aid + ".txt";
                    xml.append("<article AID='").append(aid).append("' region-id='").append(aid)
                            .append("' article-key='").append(aid).append("' article-rate='4.5'>")
                            .append("<title><text>").append(CatalogData.escape(headline(page, i))).append("</text>")
                            .append("<rect>50 ").append(top).append(" 900 80</rect></title>")
                            .append("<byline><text>").append(BYLINE).append("</text><rect>50 ").append(top + 90).append(" 400 30</rect></byline>")
                            .append("<image regionguid='").append(imageGuid(aid))
                            .append("' id='").append(imageId(page, i)).append("'><rect>50 ").append(top + 130).append(" 400 300</rect>")
                            .append("<caption><text>").append(CatalogData.escape(caption(page, i)))
                            .append("</text></caption></image>")
                            .append("<text file='").append(file).append("'/>")
                            .append("<rect>50 ").append(top).append(" 900 600</rect>")
                            .append("</article>");
                    zip.putNextEntry(new ZipEntry(file));
                    zip.write(String.join("\r\n", paragraphs(page, i)).getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                xml.append("</page>");
            }
            xml.append("</issue>");
            zip.putNextEntry(new ZipEntry("layout.xml"));
            zip.write(xml.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
