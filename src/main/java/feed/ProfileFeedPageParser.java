package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.catalog.items2.DividerItem;
import app.catalog.items2.ListItem;
import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Maps one page of a social profile's feed to list items. The page has the feed's shape (the home
 * feed's too): "items", and "meta" with "lastToken", the token of the next page forwards. An empty
 * page marks the end (the loaders' endReached flag) and yields a divider.
 */
public final class ProfileFeedPageParser implements Function<JsonElement, Single<List<ListItem>>> {

    public final ProfileFeedLoader feed;

    public ProfileFeedPageParser(ProfileFeedLoader feed) {
        this.feed = feed;
    }

    @Override
    public Single<List<ListItem>> apply(JsonElement response) {
        JsonObject root = response.getAsJsonObject();
        if (!root.has("items") || !root.get("items").isJsonArray()) {
            return Single.error(new IOException("Something went wrong"));
        }
        JsonArray items = root.getAsJsonArray("items");
        if (items.size() == 0) {
            feed.endReached = true;
            List<ListItem> divider = new ArrayList<>();
            divider.add(new DividerItem());
            return Single.just(divider);
        }
        JsonElement meta = root.get("meta");
        if (meta != null && meta.isJsonObject() && meta.getAsJsonObject().has("lastToken")
                && !meta.getAsJsonObject().get("lastToken").isJsonNull()) {
            feed.pageToken = meta.getAsJsonObject().get("lastToken").getAsString();
        }
        return feed.fetchArticles(items, feed.getRequestParams());
    }
}
