/*
 * A Callable that writes the held JSON array through the feed's notifyResult, with offset as the
 * direction and type 0, then returns that same array.
 */
package feed;

import com.google.gson.JsonArray;
import java.util.concurrent.Callable;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class CacheSaveTask implements Callable<JsonArray> {

    public final TopNewsFeed feed;
    public final JsonArray jsonArray;
    public final int offset;

    @Override
    public JsonArray call() {
        feed.notifyResult(jsonArray, offset, 0);
        return jsonArray;
    }
}
