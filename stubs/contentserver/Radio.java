// Stand-in for the content server's radio of an issue (get-newspaper-radio): the issue's articles
// as the app's radio reads them (app.radio.IssueParser: the issue's pages, its sections with their
// articles, each with the address of its recorded reading), made from the same made-up articles as
// the issue's layout archive (IssueLayouts), and the recorded readings themselves: a short WAV
// file for each article (a tone; no voice is recorded here).
package contentserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class Radio {
    /** Where the articles' recorded readings are served: AUDIO_PATH + <article id>.wav. */
    static final String AUDIO_PATH = "/radio/audio/";
    /** The length of each recorded reading, in milliseconds. */
    public static final int READING_MILLIS = 1000;
    private static final int SAMPLE_RATE = 8000;

    private final ContentServer server;
    private final CatalogData catalog;

    Radio(ContentServer server, CatalogData catalog) {
        this.server = server;
        this.catalog = catalog;
    }

    /**
     * The radio of the issue of title {@code cid} on {@code day} (yyyy-MM-dd), as the app asks it
     * (RadioRepository.fetchIssue): the issue (every article free to hear, votes on), where its
     * page images are, its pages, and its sections in page order, each with its pages' articles.
     * A title the catalog lacks or a date that is no date gets error 3.
     */
    String issueXml(String cid, String day, String base) {
        CatalogData.Title title = cid != null ? catalog.titles.get(cid.toLowerCase(Locale.US)) : null;
        Date date = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = day != null ? format.parse(day) : null;
        } catch (java.text.ParseException e) {
            // no such issue
        }
        if (title == null || date == null) {
            return "<error-code>3</error-code><error-message>No such issue</error-message>";
        }
        String issueId = catalog.issueId(title, date);
        StringBuilder pages = new StringBuilder("<pages>");
        Map<String, List<String>> sections = new LinkedHashMap<>();
        for (int page = 1; page <= CatalogData.PAGES; page++) {
            pages.append("<page page-number='").append(page).append("' page-width='1000' page-height='1400' page-name='")
                    .append(page).append("'/>");
            List<String> articles = sections.computeIfAbsent(IssueLayouts.section(page), s -> new ArrayList<>());
            for (int i = 0; i < IssueLayouts.ARTICLES_PER_PAGE; i++) {
                String aid = IssueLayouts.articleId(issueId, page, i);
                int top = IssueLayouts.articleTop(i);
                articles.add("<article article-id='" + aid + "' article-id-long='" + aid + "' article-key='" + aid
                        + "' title='" + CatalogData.escape(IssueLayouts.headline(page, i))
                        + "' article-x='50' article-y='" + top + "' article-width='900' article-height='600'"
                        + " article-audio-url='" + CatalogData.escape(base + AUDIO_PATH + aid + ".wav")
                        + "' user-vote='0' like-it-votes='0' hate-it-votes='0' page-number='" + page + "'/>");
            }
        }
        pages.append("</pages>");
        StringBuilder xml = new StringBuilder("<error-code>0</error-code>");
        int count = CatalogData.PAGES * IssueLayouts.ARTICLES_PER_PAGE;
        xml.append("<issue cid='").append(title.cid).append("' free-play-duration='0' free-articles='").append(count)
                .append("' vote-disabled='0'/>");
        xml.append("<page-image-url>").append(CatalogData.escape(base + "/thumbnails?issue=" + issueId)).append("</page-image-url>");
        xml.append(pages).append("<sections>");
        for (Map.Entry<String, List<String>> section : sections.entrySet()) {
            xml.append("<section name='").append(CatalogData.escape(section.getKey())).append("'><articles>");
            section.getValue().forEach(xml::append);
            xml.append("</articles></section>");
        }
        return xml.append("</sections>").toString();
    }

    /** An article's recorded reading (GET or HEAD AUDIO_PATH<article id>.wav); 404 for another. */
    void handleAudio(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(AUDIO_PATH.length());
        server.recordRequest("radio-audio");
        String id = name.endsWith(".wav") ? name.substring(0, name.length() - 4) : "";
        byte[] wav = IssueLayouts.isArticle(catalog, id) ? reading() : null;
        if (wav != null && "HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(wav.length));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        ContentServer.sendFile(exchange, wav, "audio/wav");
    }

    /** A reading READING_MILLIS long: 16-bit mono PCM at 8 kHz, a soft 440 Hz tone, in a WAV file. */
    static byte[] reading() {
        int samples = SAMPLE_RATE * READING_MILLIS / 1000;
        ByteBuffer data = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) {
            data.putShort((short) (3000 * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE)));
        }
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(samples * 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array(), 0, 44);
        out.write(data.array(), 0, samples * 2);
        return out.toByteArray();
    }
}
