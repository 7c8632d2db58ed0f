package app.bookmarks;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.article2.Article;
import app.events.ArticleEvent;

import feed.collections.CollectionLoader;

import reactive.ValueRelay;

import io.reactivex.functions.Consumer;

/**
 * Case 0 refreshes the save button on selection changes; other ids store the article's selected
 * collection ids from a server response and broadcast an article event.
 */
public final class LoadCollectionsConsumer implements Consumer {
    public final int $r8$classId;
    public final Object f$0;

    public LoadCollectionsConsumer(int i, Object obj) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.$r8$classId;
        Object obj2 = this.f$0;
        switch (i) {
            case 0:
                ((EditBookmarkDialog) obj2).updateSaveButton();
                return;
            default:
                CollectionLoader collectionLoader = (CollectionLoader) obj2;
                // Expects a JSON object with a "collections" array; another shape throws here.
                JsonArray asJsonArray = ((JsonElement) obj).getAsJsonObject().getAsJsonArray("collections");
                Article article = collectionLoader.request;
                article.setSelectedIds(asJsonArray);
                ValueRelay.DEFAULT.emit(new ArticleEvent(article));
                return;
        }
    }
}
