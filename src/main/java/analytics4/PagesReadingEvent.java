/*
 * Reading event for the pages of one issue or document. It keeps the source id, a flag saying
 * which kind of source it is, and a list of PageItem records. Each record holds a page's visible
 * rectangle, scale, zoom and visibility. toJson writes the shared timing fields, then the source
 * id under a key chosen by the flag, then the pages array.
 */
package analytics4;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public final class PagesReadingEvent extends ReadingEvent
{
    public final String sourceId;
    public final boolean isDocument;
    public final ArrayList<PageItem> pages;

    public PagesReadingEvent(String sourceId, boolean isDocument)
    {
        this.sourceId = sourceId;
        this.isDocument = isDocument;
        this.pages = new ArrayList<>();
    }

    @Override
    public final boolean hasItems()
    {
        return !this.pages.isEmpty();
    }

    @Override
    public final JsonObject toJson()
    {
        JsonObject json = new JsonObject();
        json.addProperty("startTime", this.startTime);
        // As in the article event, duration is sent as a string and readingDuration as a number.
        json.addProperty("duration", String.valueOf(this.duration));
        json.addProperty("readingDuration", Long.valueOf(this.readingDuration));
        // Only one of documentId or issueId is present, and the same sourceId value fills
        // whichever key applies.
        if (this.isDocument)
        {
            json.addProperty("documentId", this.sourceId);
        }
        else
        {
            json.addProperty("issueId", this.sourceId);
        }

        JsonArray array = new JsonArray();
        for (PageItem pageItem : this.pages)
        {
            // Null entries in the list are skipped, so the JSON array can be shorter than pages.
            if (pageItem == null)
            {
                continue;
            }
            array.add(pageItem.toJson());
        }

        json.add("pages", array);
        return json;
    }

    public static final class PageItem
    {
        public final float left;
        public final float top;
        public final float width;
        public final float height;
        public final float scale;
        public final float zoom;
        public final float visibilityRate;
        public final int pageNumber;

        public PageItem(float left, float top, float width, float height, float scale, float zoom, float visibilityRate, int pageNumber)
        {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
            this.scale = scale;
            this.zoom = zoom;
            this.visibilityRate = visibilityRate;
            this.pageNumber = pageNumber;
        }

        /**
         * Keys match the field names one to one, and both the floats and the page number are
         * written as JSON numbers.
         */
        public final JsonObject toJson()
        {
            JsonObject json = new JsonObject();
            json.addProperty("left", this.left);
            json.addProperty("top", this.top);
            json.addProperty("width", this.width);
            json.addProperty("height", this.height);
            json.addProperty("scale", this.scale);
            json.addProperty("zoom", this.zoom);
            json.addProperty("visibilityRate", this.visibilityRate);
            json.addProperty("pageNumber", this.pageNumber);
            return json;
        }
    }
}
