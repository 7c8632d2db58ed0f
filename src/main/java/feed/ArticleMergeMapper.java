/*
 * Fills in missing article bodies in a held feed page from a response's "Articles" array, then
 * saves the page through the feed's cache and returns it. Response entries are indexed by their
 * "Id". Each page entry of type 1 whose "data" is absent or JSON null, and whose "id" has a match,
 * gets that response entry added as its "data".
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.functions.Function;
import java.util.HashMap;
import java.util.Map;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class ArticleMergeMapper implements Function<JsonElement, JsonArray> {

    public final TopNewsFeed feed;
    public final JsonArray articles;
    public final int offset;

    @Override
    public JsonArray apply(JsonElement jsonElement) {
        // A response without an "Articles" key leaves el null, so the next call throws.
        JsonElement el = jsonElement.getAsJsonObject().get("Articles");
        if (el.isJsonArray()) {
            JsonArray articlesArray = el.getAsJsonArray();
            if (articlesArray.size() > 0) {
                // fill in the full article data for feed items that come without it
                Map<String, JsonElement> relatedStories = new HashMap<>(articlesArray.size());
                for (JsonElement ja : articlesArray) {
                    JsonObject a = ja.getAsJsonObject();
                    // If two entries share an Id, the later one replaces the earlier.
                    relatedStories.put(a.get("Id").getAsString(), ja);
                }

                for (JsonElement jel : articles) {
                    JsonObject article = jel.getAsJsonObject();
                    String key = article.get("id").getAsString();
                    int type = article.get("type").getAsInt();
                    JsonElement data = article.get("data");

                    if (type == 1 && (data == null || data.isJsonNull()) && relatedStories.containsKey(key)) {
                        JsonElement relatedStory = relatedStories.get(key);
                        article.add("data", relatedStory);
                    }
                }

            }
        }

        // Runs even when nothing was merged. offset goes in as the direction argument and 0 as the
        // type, which TopNewsFeed maps to its home feed cache file.
        feed.notifyResult(articles, offset, 0);
        return articles;
    }
}
