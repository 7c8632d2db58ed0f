// Stand-in for the content server's resource bundles: the zips the app's resource downloader
// (ResourceUrlDownloader) installs under resources/<name> once the base URLs (get-base-urls) list
// them with their version. Each is made here: the online view's pages (ftvhtmlmain.html, the
// popups page popups.html), its fonts, the dialogs (alert3.html with platformAdapter.js) and the PDF
// fonts. The fonts are the app's own (src/main/res/font, the project's copies), read from the
// working directory; with none there, the font bundles hold none and are not listed.
package contentserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Resources {
    /** The bundles' path below the server's address. */
    static final String PATH = "/resources/";
    /** The version every bundle is listed with. */
    static final String VERSION = "1";

    private final ContentServer server;

    Resources(ContentServer server) {
        this.server = server;
    }

    /** The fonts the font bundles carry, by file name. */
    static Map<String, byte[]> fonts() {
        Map<String, byte[]> fonts = new LinkedHashMap<>();
        File[] files = new File("src/main/res/font").listFiles((dir, name) -> name.endsWith(".ttf"));
        if (files != null) {
            java.util.Arrays.sort(files);
            for (File f : files) {
                try {
                    fonts.put(f.getName(), Files.readAllBytes(f.toPath()));
                } catch (IOException e) {
                    // An unreadable font is left out.
                }
            }
        }
        return fonts;
    }

    /** Each bundle's files, by the resource name the app registers it under. */
    static Map<String, Map<String, byte[]>> bundles() {
        Map<String, Map<String, byte[]>> bundles = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("ftvhtmlmain.html", text("<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<title>Online view</title></head><body><div id='content'></div></body></html>"));
        files.put("popups.html", text("<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<title>Popups</title></head><body><div id='popup'></div></body></html>"));
        bundles.put("online-view-files", files);
        Map<String, byte[]> fonts = fonts();
        if (!fonts.isEmpty()) {
            Map<String, byte[]> viewFonts = new LinkedHashMap<>();
            for (Map.Entry<String, byte[]> font : fonts.entrySet()) {
                viewFonts.put("fonts/" + font.getKey(), font.getValue());
            }
            bundles.put("online-view-fonts", viewFonts);
            bundles.put("pdf-fonts-files", fonts);
        }
        Map<String, byte[]> dialogs = new LinkedHashMap<>();
        dialogs.put("alert3.html", text("<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<script src='platformAdapter.js'></script></head><body><div id='alert'></div></body></html>"));
        dialogs.put("platformAdapter.js", text("window.platformAdapter = { systemName: 'Android' };\n"));
        bundles.put("dialogs", dialogs);
        return bundles;
    }

    /** The base URLs' service elements naming each bundle, its version and its address. */
    static String baseUrlsXml(String base) {
        StringBuilder xml = new StringBuilder();
        for (String name : bundles().keySet()) {
            xml.append("<service name='").append(name).append("' version='").append(VERSION).append("'><url>")
                    .append(CatalogData.escape(base + PATH + name + ".zip")).append("</url></service>");
        }
        return xml.toString();
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(PATH.length());
        server.recordRequest(path.substring(1));
        Map<String, byte[]> files = name.endsWith(".zip") ? bundles().get(name.substring(0, name.length() - 4)) : null;
        if (!server.isAvailable() || files == null) {
            exchange.sendResponseHeaders(server.isAvailable() ? 404 : 503, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                out.putNextEntry(new ZipEntry(file.getKey()));
                out.write(file.getValue());
                out.closeEntry();
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, zip.size());
        try (OutputStream body = exchange.getResponseBody()) {
            zip.writeTo(body);
        }
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
