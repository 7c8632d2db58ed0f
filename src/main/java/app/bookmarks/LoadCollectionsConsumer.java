/*
 * Consumer that acts by kind: kind 0 refreshes the edit dialog's done button on a selection
 * change; any other kind treats the value as a JSON object that holds a collections array.
 */
package app.bookmarks;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.article2.Article;
import app.events.ArticleEvent;

import feed.collections.CollectionLoader;

import reactive.ValueRelay;

import io.reactivex.functions.Consumer;

public final class LoadCollectionsConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public LoadCollectionsConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                ((EditBookmarkDialog) target).updateSaveButton();
                return;
            default:
                CollectionLoader collectionLoader = (CollectionLoader) target;
                // Writes the array onto the loader's article, then announces that same article
                // instance on the app-wide relay as an ArticleEvent.
                JsonArray asJsonArray = ((JsonElement) obj).getAsJsonObject().getAsJsonArray("collections");
                Article article = collectionLoader.request;
                article.setSelectedIds(asJsonArray);
                ValueRelay.DEFAULT.emit(new ArticleEvent(article));
                return;
        }
    }
}
