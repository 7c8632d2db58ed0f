package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.functions.Function;
import app.catalog.items2.DividerItem;
import app.catalog.items2.ListItem;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import lombok.RequiredArgsConstructor;
import io.reactivex.Single;

/**
 * Maps a category feed response to list items
 */
@RequiredArgsConstructor
public final class HomeFeedParser implements Function<JsonElement, Single<List<ListItem>>> {

    public final CategoryFeed feed;

    @Override
    public Single<List<ListItem>> apply(JsonElement response) {

        Single<List<ListItem>> result;

        // A JSON null body yields an empty page rather than an error, and still marks the end as
        // reached.
        if (response.isJsonNull()) {
            feed.endReached = true;
            result = Single.just(new ArrayList<>());
        }
        else {
            JsonObject json = response.getAsJsonObject();
            if (json.has("items") && json.get("items").isJsonArray()) {
                JsonArray itemsArray = json.get("items").getAsJsonArray();

                // An empty items array means the end of this page run; offset stays unchanged.
                if (itemsArray.size() == 0) {
                    feed.endReached = true;

                    // add a divider item unless the list already ends with one
                    ArrayList<ListItem> items = new ArrayList<>();
                    List<ListItem> f = feed.items;
                    // An empty feed.items list has no last item, so it gets a divider too.
                    if (f.isEmpty() || !(f.get(f.size() - 1) instanceof DividerItem))
                        items.add(new DividerItem());

                    // send payload
                    result = Single.just(items);
                } else {
                    // update offset for pagination
                    int q = feed.offset;
                    // Offset advances by the number of raw items received, e.g. offset 20 plus 15
                    // items gives 35, whether or not they all parse.
                    feed.offset = q + itemsArray.size();
                    // emit the list of json-parsed article items
                    result = feed.fetchArticles(itemsArray, feed.getRequestParams());
                }
            } else {
                // A body without an items array becomes an IOException error, while endReached is
                // still set to true.
                feed.endReached = true;
                result = Single.error(new IOException("Something went wrong"));
            }
        }
        return result;
    }
}
