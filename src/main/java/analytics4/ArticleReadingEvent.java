/*
 * Reading event for articles. It collects ArticleItem entries and serializes the session timing
 * plus one JSON object per item into a Gson tree. hasItems reports whether any item was added, and
 * ReadingSession.canSend relies on it to decide whether a session can go out.
 */
package analytics4;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public final class ArticleReadingEvent extends ReadingEvent
{
    public final ArrayList<ArticleItem> items = new ArrayList<>();

    @Override
    public final boolean hasItems()
    {
        return !this.items.isEmpty();
    }

    @Override
    public final JsonObject toJson()
    {
        JsonObject json = new JsonObject();
        json.addProperty("startTime", this.startTime);
        // duration is written as a string while readingDuration stays numeric. For example, 1500
        // and 1200 give "duration":"1500" and "readingDuration":1200.
        json.addProperty("duration", String.valueOf(this.duration));
        json.addProperty("readingDuration", Long.valueOf(this.readingDuration));
        JsonArray jsonItems = new JsonArray();

        for (ArticleReadingEvent.ArticleItem item : this.items)
        {
            jsonItems.add(item.toJson());
        }

        json.add("items", jsonItems);
        return json;
    }

    public static final class ArticleItem
    {
        public final String id;
        public final float visibilityRate;
        public final float visibleAreaSize;
        public final float visibleAreaOffset;
        public final String articleLanguage;
        public final String sourceLanguage;
        public final JsonElement enriches;
        public final boolean expanded;

        /**
         * Parameters map by position, not by name: viewTime becomes visibleAreaSize, visiblePart
         * becomes visibilityRate, and the offset is always 0.
         */
        public ArticleItem(String id, float viewTime, float visiblePart, boolean expanded, String articleLanguage, String sourceLanguage, JsonElement enriches)
        {
            this.id = id;
            this.visibleAreaOffset = 0;
            this.visibleAreaSize = viewTime;
            this.visibilityRate = visiblePart;
            this.expanded = expanded;
            this.articleLanguage = articleLanguage;
            this.sourceLanguage = sourceLanguage;
            this.enriches = enriches;
        }

        public final JsonObject toJson()
        {
            JsonObject json = new JsonObject();
            json.addProperty("Id", this.id);
            json.addProperty("VisibleAreaOffset", this.visibleAreaOffset);
            json.addProperty("VisibleAreaSize", this.visibleAreaSize);
            json.addProperty("VisibilityRate", this.visibilityRate);
            // Expanded is written only when true, so a false value is absent rather than false.
            if (this.expanded)
            {
                json.addProperty("Expanded", Boolean.valueOf(this.expanded));
            }
            json.addProperty("ArticleLanguage", this.articleLanguage);
            json.addProperty("SourceLanguage", this.sourceLanguage);
            // Enriches is left out when null, whereas Gson writes a null language string as JSON
            // null.
            if (this.enriches != null)
            {
                json.add("Enriches", this.enriches);
            }
            return json;
        }
    }
}
