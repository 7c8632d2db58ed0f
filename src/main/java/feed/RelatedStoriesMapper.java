/*
 * Turns the combined cache object from HomeFeedCacheReader into list items. The object goes to
 * FeedItemsExtractor, the result is mapped through HomeFeedItemMapper, and the "relatedStories"
 * array is then passed to ItemsMapperGroup with the value 1 for the final step.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.catalog.items2.FeedItemFactory;
import app.more.ItemsMapperGroup;

public final class RelatedStoriesMapper implements io.reactivex.functions.Function {

    public final TopNewsFeed feed;
    public final int direction;

    public RelatedStoriesMapper(TopNewsFeed feed, int direction) {
        this.feed = feed;
        this.direction = direction;
    }

    @Override
    public Object apply(Object response) {
        JsonElement responseElem = (JsonElement) response;
        TopNewsFeed feed1 = this.feed;
        feed1.getClass();

        // Feed items source
        FeedItemsExtractor storageTask = new FeedItemsExtractor(feed1, responseElem);
        mu.p_2 resultSingle = new mu.p_2(storageTask);
        // The input must be a JSON object with a "relatedStories" array. HomeFeedCacheReader
        // always supplies one, empty when no related cache exists.
        JsonArray relatedStories = responseElem.getAsJsonObject()
            .get("relatedStories")
            .getAsJsonArray();

        // Convert to items
        FeedItemFactory factory = new FeedItemFactory();
        HomeFeedItemMapper itemMap = new HomeFeedItemMapper(feed1, this.direction, factory);
        mu.r_2 mapped = new mu.r_2(resultSingle, itemMap);

        // Merge related stories
        ItemsMapperGroup insertMapper = new ItemsMapperGroup(1, relatedStories);
        mu.r_2 done = new mu.r_2(mapped, insertMapper);

        return done.t();
    }
}
