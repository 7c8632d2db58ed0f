/*
 * Fetches what the collection picker needs and opens the picker on the main thread. With an
 * article, it zips the article's own collections with all collections, passes both to
 * loadPageSets, and then ArticleSyncTask opens the picker for that article. With no article, it
 * fetches only all collections, and ArticleJsonConsumer stores them and opens the picker. Each
 * subscription is added to the presenter's CompositeDisposable.
 */
package app.article3;

import java.util.Set;

import app.article2.Article;
import app.activity.CollectionItem;
import social.ArticleCollectionsRepository;

public final class ArticleLoadTask implements Runnable {
    public final SmartPopupWindow presenter;
    public final Article article;
    public final Set tags;
    public final CollectionItem callback;

    public ArticleLoadTask(Article article, SmartPopupWindow presenter, CollectionItem callback, Set tags) {
        this.presenter = presenter;
        this.article = article;
        this.tags = tags;
        this.callback = callback;
    }

    @Override public final void run() {
        final SmartPopupWindow presenter = this.presenter;
        final io.reactivex.disposables.CompositeDisposable disposables = presenter.disposables;
        final Article article = this.article;
        final Set tags = this.tags;
        final CollectionItem callback = this.callback;

        if (article != null) {
            // Loads the article's collections together with all collections before showing the picker.
            io.reactivex.Single single =
                    io.reactivex.Single.zip(
                            ArticleCollectionsRepository.Companion.fetchArticleCollections(presenter.service, article.getRootName()),
                            presenter.collectionsService.getCollections(presenter.service),
                            (arr, pageSets) -> { presenter.loadPageSets((com.google.gson.JsonArray) arr, pageSets); return kotlin.Unit.INSTANCE; });
            // Results are observed on the main thread scheduler, so the picker is shown
            // from there.
            io.reactivex.Completable completable = single.ignoreElement().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            // ignoreElement drops the zip value, so ArticleSyncTask runs only on completion, after
            // loadPageSets has been called with both responses; zip completes only if both
            // requests succeed.
            io.reactivex.internal.observers.CallbackCompletableObserver observer = new io.reactivex.internal.observers.CallbackCompletableObserver(new ArticleSyncTask(article, presenter, callback, tags));
            completable.subscribe(observer);
            // Disposing the presenter's CompositeDisposable cancels this pending request, so the
            // picker is then never shown.
            disposables.add(observer);
        } else {
            // Without an article there is no root name to query, so only the full collection list
            // is requested.
            io.reactivex.Single single = presenter.collectionsService.getCollections(presenter.service)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(new ArticleJsonConsumer(presenter, tags, callback), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
            single.subscribe(observer);
            disposables.add(observer);
        }
    }
}
