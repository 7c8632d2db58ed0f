/*
 * Completion action run after CollectionLoader saves a non-empty selection. It reports the change
 * to the analytics tracker, then fetches the article's collections by its root name and
 * subscribes, handing the result first to CollectionsUpdateConsumer and then to
 * LoadCollectionsConsumer, both built with the loader.
 */
package feed.collections;

import analytics3.CompositeAnalyticsTracker;

import com.evsanor.pressreader.android.core.Service;

import handlers.CollectionsUpdateConsumer;

import app.di.AppComponent3;

import app.gallery.ThrowableLogger;

import app.article2.Article;

import social.ArticleCollectionsRepository;
import app.bookmarks.LoadCollectionsConsumer;

import io.reactivex.Single;

/** Tracks the collection change and reloads the article's collections. */
public final class CollectionSyncTask implements io.reactivex.functions.Action {
    public final CollectionLoader loader;

    public CollectionSyncTask(CollectionLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        CollectionLoader loader = this.loader;
        loader.getClass();
        CompositeAnalyticsTracker tracker =
                AppComponent3.getInstance().analyticsTracker;
        Article request = loader.request;
        tracker.trackCollectionUpdate(request);
        ArticleCollectionsRepository api = loader.articleCollectionsRepository;
        Service service = loader.service;
        String pubCode = request.getRootName();
        api.getClass();
        Single fetch = ArticleCollectionsRepository.Companion.fetchArticleCollections(service, pubCode);
        CollectionsUpdateConsumer handler = new CollectionsUpdateConsumer(1, loader);
        // doOnSuccess runs the update handler before the subscriber's success consumer sees the
        // same value.
        Single single = fetch.doOnSuccess(handler);
        LoadCollectionsConsumer onSuccess = new LoadCollectionsConsumer(1, loader);
        ThrowableLogger onError = new ThrowableLogger();
        // The fetch starts here, apart from the save Completable, which has already completed; any
        // error goes to ThrowableLogger.
        single.subscribe(onSuccess, onError);
    }
}
