/*
 * Completion action run once both collection lists are loaded: it copies the presenter's pageSets
 * onto the article as its selected attachments, then opens the collection picker for that article.
 */
package app.article3;

import java.util.Set;

import app.article2.Article;
import app.activity.CollectionItem;

public final class ArticleSyncTask implements io.reactivex.functions.Action {
    public final Article article;
    public final SmartPopupWindow presenter;
    public final Set tags;
    public final CollectionItem callback;

    public ArticleSyncTask(Article article, SmartPopupWindow presenter, CollectionItem callback, Set tags) {
        this.presenter = presenter;
        this.article = article;
        this.tags = tags;
        this.callback = callback;
    }

    @Override public final void run() {
        article.setSelectedAttachments(presenter.pageSets);
        presenter.showCollectionPicker(article, tags, callback, false);
    }
}
