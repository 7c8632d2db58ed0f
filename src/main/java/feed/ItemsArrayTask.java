/*
 * Marks the feed as having more pages and returns the response's "items" array; a response without
 * that array makes the call throw.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.util.concurrent.Callable;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class ItemsArrayTask implements Callable<JsonArray> {

    public final TopNewsFeed feed;
    public final JsonElement response;

    @Override
    public JsonArray call() {
        feed.hasMore = true;
        return response.getAsJsonObject().get("items").getAsJsonArray();
    }
}
