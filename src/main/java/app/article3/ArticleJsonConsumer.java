/*
 * Handles the collections JSON when there is no article: it stores the JSON on the presenter as
 * pageSetJson, then opens the collection picker with a null article.
 */
package app.article3;

import com.google.gson.JsonElement;

import java.util.Set;

import app.activity.CollectionItem;

public final class ArticleJsonConsumer implements io.reactivex.functions.Consumer {
    public final SmartPopupWindow presenter;
    public final Set tags;
    public final CollectionItem callback;

    public ArticleJsonConsumer(SmartPopupWindow presenter, Set tags, CollectionItem callback) {
        this.presenter = presenter;
        this.tags = tags;
        this.callback = callback;
    }

    @Override
    public final void accept(Object result) {
        JsonElement json = (JsonElement) result;
        // Stored first, so the value is already set when showCollectionPicker runs.
        presenter.pageSetJson = json;
        presenter.showCollectionPicker(null, tags, callback, false);
    }
}
