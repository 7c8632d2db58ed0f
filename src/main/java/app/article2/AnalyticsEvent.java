package app.article2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.sax.Element;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

/**
 * A media element placed on a newspaper page (a video, an audio clip, an image gallery or a web
 * view) in the page's coordinates. Layers that show it on screen (VideoLayer) extend it.
 */
public class AnalyticsEvent {

    /**
     * The kind of media, also the category under which its use is tracked. Saved layouts store
     * the ordinal, so new kinds go at the end.
     */
    public enum AnalyticsCategory {
        video,
        youtube,
        audio,
        imageGallery,
        webView;

        /**
         * The kind named in the layout's XML, ignoring case; null for a name not known here.
         */
        public static AnalyticsCategory parse(String name) {
            if (name != null) {
                for (AnalyticsCategory category : values()) {
                    if (category.name().equalsIgnoreCase(name)) {
                        return category;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Media elements collected while a page is parsed; the page takes them when it ends.
     */
    public static class Group {
        public ArrayList items;
    }

    /**
     * Reads the mediaRegion elements of a page's layout into media elements: each region starts a
     * new element, its name and rect fill it, and its end adds it to the page's items.
     */
    public static final class MediaContext extends Group {
        public final File layoutDir;
        public AnalyticsEvent current;

        public MediaContext(File layoutDir, Element mediaRegion) {
            this.layoutDir = layoutDir;
            mediaRegion.setStartElementListener(new ChannelStartListener(this));
            mediaRegion.getChild("name").setEndTextElementListener(new ChannelNameListener(this));
            mediaRegion.getChild("rect").setEndTextElementListener(new ChannelSizeListener(this));
            mediaRegion.setEndElementListener(new ChannelEndListener(this));
        }

        public void register(AnalyticsEvent event) {
            if (event == null || event.layoutRect == null) {
                return;
            }
            if (items == null) {
                items = new ArrayList();
            }
            items.add(event);
        }

        public void reset() {
            current = null;
        }
    }

    public int pageNumber;
    public String name;
    public LayoutRect layoutRect;
    public AnalyticsCategory mediaType = AnalyticsCategory.imageGallery;
    public String xmlPrefix;
    public String thumbnail;
    public String videoUrl;
    public String webViewUrl;
    public ArrayList<String> galleryLinks;

    public AnalyticsEvent() {
    }

    /**
     * Restores an element saved with the layout (see IssueEndListener).
     */
    public AnalyticsEvent(JsonObject json) {
        pageNumber = json.has("page_number") ? json.get("page_number").getAsInt() : 0;
        if (json.has("layout_rect")) {
            layoutRect = LayoutRect.parseRect(json.get("layout_rect").getAsString());
        }
        xmlPrefix = getString(json, "xml_prefix");
        thumbnail = getString(json, "thumbnail");
        videoUrl = getString(json, "video_url");
        webViewUrl = getString(json, "web_view_url");
        if (json.has("media_type")) {
            int ordinal = json.get("media_type").getAsInt();
            AnalyticsCategory[] values = AnalyticsCategory.values();
            mediaType = ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
        }
        JsonElement links = json.get("gallery_links");
        if (links != null && links.isJsonArray()) {
            galleryLinks = new ArrayList<>();
            for (JsonElement link : (JsonArray) links) {
                galleryLinks.add(link.getAsString());
            }
        }
    }

    private static String getString(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value != null && !value.isJsonNull() ? value.getAsString() : null;
    }

    /**
     * Played media needs a layer that holds its player, so a plain saved element of that kind is
     * converted before it goes on its page.
     */
    public boolean requiresConversion() {
        return getClass() == AnalyticsEvent.class
                && (mediaType == AnalyticsCategory.video || mediaType == AnalyticsCategory.youtube
                || mediaType == AnalyticsCategory.audio);
    }

    /**
     * Draws the element's placeholder; layers with a view of their own position it instead.
     */
    public void draw(float scaleFactor, Canvas canvas, RectF pageRect) {
        if (layoutRect == null) {
            return;
        }
        canvas.drawRect(pageRect.left, pageRect.top, pageRect.left + layoutRect.width * scaleFactor,
                pageRect.top + layoutRect.height * scaleFactor, PLACEHOLDER_PAINT);
    }

    private static final Paint PLACEHOLDER_PAINT = new Paint();

    static {
        PLACEHOLDER_PAINT.setColor(0x55000000);
    }

    public void detach(ViewGroup widgetPane) {
    }

    public boolean detachIfFinished(ViewGroup widgetPane) {
        return false;
    }

    public void resetLayout() {
    }

    /** Whether the element is playing media now. */
    public boolean isPlaying() {
        return false;
    }

    /** Back pressed while the element is shown: true when the element took it (and closed). */
    public boolean handleBack(ViewGroup widgetPane) {
        return false;
    }
}
