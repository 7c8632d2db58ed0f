package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.functions.Function;
import app.catalog.items2.FeedItemFactory;
import app.catalog.items2.ListItem;
import java.util.ArrayList;
import java.util.List;
import logging.Logger2;
import lombok.RequiredArgsConstructor;

/**
 * Turns a JSON array into list items, dropping nulls and entries that fail to parse.
 */
@RequiredArgsConstructor
public final class JsonItemsConverter implements Function<JsonArray, ArrayList<ListItem>> {

    public final FeedItemFactory feed;

    @Override
    public ArrayList<ListItem> apply(JsonArray response) {
        // copy the json elements into a list first
        List<JsonElement> itemsListCopy = new ArrayList<>(response.size());
        for (JsonElement json : response) {
            itemsListCopy.add(json);
        }

        ArrayList<ListItem> results = new ArrayList<>(response.size());
        for (JsonElement element : itemsListCopy) {
            // A non-object element throws outside the try block and fails the whole conversion.
            JsonObject json = element.getAsJsonObject();
            try {
                ListItem item = feed.parse(json, false);
                if (item != null) {
                    results.add(item);
                }
            } catch (Throwable e) {
                Logger2.INSTANCE.tag("DataProvider");
                Logger2.INSTANCE.error(e);
            }
        }

        return results;
    }
}
