/*
 * Acts as an RxJava Function chosen by kind. Kinds 0 and 1 pass p0 straight to a Kotlin Function1
 * held in source. Any other kind reads one page of a ProfileFeed response and yields a Single. An
 * empty Articles array marks the feed as ended and returns a lone divider. Otherwise the next-page
 * token is recorded and the articles are handed to the feed to fetch.
 */
package billing2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import app.catalog.items2.DividerItem;
import app.catalog.items2.ListItem;
import feed.ProfileFeed;

public final class ArticlePageMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final Object source;

    public ArticlePageMapper(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(Object p0) {
        switch (this.kind) {
            case 0:
                return ((kotlin.jvm.functions.Function1) this.source).invoke(p0);
            case 1:
                return ((kotlin.jvm.functions.Function1) this.source).invoke(p0);
            default:
                ProfileFeed feed = (ProfileFeed) this.source;
                JsonElement element = (JsonElement) p0;
                JsonObject pageJson = element.getAsJsonObject();
                JsonArray items;
                // A missing or non-array Articles field falls through to an error Single instead
                // of throwing.
                if (pageJson.has("Articles") && pageJson.get("Articles").isJsonArray()) {
                    items = pageJson.get("Articles").getAsJsonArray();
                    if (items.size() == 0) {
                        // endReached flags the feed as exhausted, and the result list holds only a
                        // DividerItem.
                        feed.endReached = true;
                        ArrayList<ListItem> result = new ArrayList<>();
                        result.add(new DividerItem());
                        return io.reactivex.Single.just(result);
                    } else {
                        // Token must be a string whenever articles exist; it is stored before
                        // fetchArticles runs, with params taken from getRequestParams at that
                        // moment.
                        feed.pageToken = pageJson.get("Token").getAsString();
                        return feed.fetchArticles(items, feed.getRequestParams());
                    }
                }
                return io.reactivex.Single.error(new IOException("Something went wrong"));

        }
    }
}
