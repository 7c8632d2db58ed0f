/*
 * Maps values by kind. Kinds 0 and 1 invoke a Kotlin function held in state. Any other kind treats
 * state as a paging loader and turns a JSON page into a Single list, updating the loader's offset
 * and endReached as pages arrive.
 */
package app.books3;

import app.catalog.items2.DividerItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import feed.CloneInsertConsumer;
import feed.SimilarStoriesLoader;
import io.reactivex.functions.Function;
import java.io.IOException;
import java.util.ArrayList;
import kotlin.jvm.functions.Function1;
import io.reactivex.Single;

public final class JsonItemsMapper implements Function {
    public final int kind;
    public final Object state;

    public JsonItemsMapper(int kind, Object state) {
        this.kind = kind;
        this.state = state;
    }

    @Override public final Object apply(Object data) {
        switch (this.kind) {
            case 0:
                return ((Function1) state).invoke(data);
            case 1:
                return ((Function1) state).invoke(data);
            default:
                SimilarStoriesLoader loader = (SimilarStoriesLoader) state;
                // getAsJsonObject throws IllegalStateException for a non-object element rather
                // than producing the error Single below.
                JsonObject json = ((JsonElement) data).getAsJsonObject();

                if (json.has("Items")) {
                    JsonElement itemsElement = json.get("Items");
                    if (itemsElement.isJsonArray()) {
                        JsonArray items = itemsElement.getAsJsonArray();
                        // An empty page sets endReached and yields a list holding only a divider.
                        if (items.size() == 0) {
                            loader.endReached = true;
                            ArrayList<Object> list = new ArrayList<>();
                            list.add(new DividerItem());
                            return Single.just(list);
                        }
                        // Read before the offset moves, so only a page requested at offset 0
                        // counts as the start.
                        boolean start = loader.offset == 0;
                        // The offset grows by the item count plus one: 10 items at offset 0 give
                        // 11.
                        loader.offset = loader.offset + items.size() + 1;
                        Single mapped = loader.fetchArticles(items, loader.getRequestParams());
                        return mapped.doOnSuccess(new CloneInsertConsumer(loader, start));
                    }
                }
                // Reached when Items is missing or is not an array.
                return Single.error(new IOException("Something went wrong"));
        }
    }
}
