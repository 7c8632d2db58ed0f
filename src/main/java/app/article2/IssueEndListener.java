/*
 * Runs when the parser leaves an issue element. It hands the parsed pages to the IssueLayout, then
 * either saves the parse state's layout events to the file or, when the flag is set, reads them
 * back and attaches them to pages as links. The saved data is a JSON array of strings, each string
 * a serialized JSON object, so restoring parses twice.
 */
package app.article2;

import android.sax.EndElementListener;

import app.di.AppComponent3;
import logging.Logger2;
import app.pages.ParseState;
import util.IoUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class IssueEndListener implements EndElementListener {
    public final IssueLayout parser;
    public final ParseState pageData;
    public final boolean writing;
    public final File file;

    public IssueEndListener(final IssueLayout parser, final ParseState pageData, final boolean writing, final File file) {
        this.parser = parser;
        this.pageData = pageData;
        this.writing = writing;
        this.file = file;
    }

    @Override
    public final void end() {
        // Pages move from the parse state to the parser, and the state drops its reference; the
        // restore below reads parser.pages, so this step must come first.
        parser.pages = pageData.pages;
        pageData.pages = null;

        if (!writing) {
            // Nothing is written when there are no events, which leaves any earlier file
            // untouched.
            if (pageData.allEvents != null && pageData.allEvents.size() > 0) { // Save layout links
                final JSONArray json = new JSONArray();
                for (final AnalyticsEvent event : (List<AnalyticsEvent>) pageData.allEvents) {
                    final JsonObject object = new JsonObject();
                    object.addProperty("page_number", event.pageNumber);
                    final LayoutRect rect = event.layoutRect;
                    // Stored as "left top width height", the space-separated form that
                    // LayoutRect.parseRect reads.
                    object.addProperty("layout_rect", rect.left + " " + rect.top + " " + rect.width + " " + rect.height);
                    if (event.xmlPrefix != null) {
                        object.addProperty("xml_prefix", event.xmlPrefix);
                    }
                    if (event.thumbnail != null) {
                        object.addProperty("thumbnail", event.thumbnail);
                    }
                    if (event.videoUrl != null) {
                        object.addProperty("video_url", event.videoUrl);
                    }
                    if (event.webViewUrl != null) {
                        object.addProperty("web_view_url", event.webViewUrl);
                    }
                    // The enum ordinal is stored, so reordering the media type constants would
                    // change the meaning of saved files.
                    object.addProperty("media_type", event.mediaType.ordinal());
                    if (event.galleryLinks != null) {
                        final JsonArray galleryLinks = new JsonArray();
                        for (final String link : event.galleryLinks) {
                            galleryLinks.add(link);
                        }
                        object.add("gallery_links", galleryLinks);
                    }
                    // Each object is added as a string, not as a nested object.
                    json.put(object.toString());
                }
                try {
                IoUtils.writeFile(file, json.toString());
                } catch (java.io.IOException e) {
                    Logger2.error(e);
                }
            }
        } else { // Restore layout links from the saved file
            try {
                final JsonParser jsonParser = new JsonParser();
                final JsonElement root = jsonParser.parse(IoUtils.readStream(new FileInputStream(file)).toString());
                for (final JsonElement eventElement : root.getAsJsonArray()) {
                    final AnalyticsEvent event = new AnalyticsEvent(jsonParser.parse(eventElement.getAsString()).getAsJsonObject());
                    // Page numbers are 1-based: page 1 maps to index 0.
                    final IssuePage page = parser.pages.get(event.pageNumber - 1);
                    if (page.links == null) {
                        page.links = new ArrayList<>();
                    }
                    // Events that need conversion are replaced by the link the alerts component
                    // builds from them.
                    if (event.requiresConversion()) {
                        page.links.add(AppComponent3.getInstance().alerts.toLink(event));
                    } else {
                        page.links.add(event);
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a missing file, bad JSON or an out-of-range page number,
                // ends the restore; links added before it stay on their pages.
                Logger2.error(e);
            }
        }
    }
}
