/*
 * Base for a paged article source that loads article thumbnails in the background.
 * requestThumbnail wraps an article in an ArticleThumbnailLoader, which reads layoutInfo from this
 * instance. The load runs on the RxJava IO scheduler, and its result goes on the Android main
 * thread to a TaggedConsumer built with this instance. Errors go to ThrowableLogger. Each pending
 * load is held in disposables, and each requested article is pushed into the requests subject.
 * layoutInfo is read once from the application context when the instance is created. Subclasses
 * supply paging, selection and lifecycle behaviour through the abstract methods.
 */
package app.feed2;

import android.graphics.Bitmap;

import app.article.model.ArticleGroup;
import app.article.model.ArticleItem;
import app.article.model.Navigation;

import app.di.AppComponent3;

import app.pagepreview.LayoutSize;

import app.radio3.PlayerCommandHandler;

import app.search2.TaggedConsumer;

import app.state.ArticleChange;

import app.gallery.ThrowableLogger;

import java.util.List;

import io.reactivex.Single;

/**
 * The type Thumbnail loader.
 */
public abstract class ThumbnailLoader {
    /**
     * The Policy.
     */
    public PlayerCommandHandler policy = new AlwaysAllowPolicy();

    /**
     * The  listeners.
     */
    public final io.reactivex.subjects.BehaviorSubject<Navigation> listeners =
            io.reactivex.subjects.BehaviorSubject.create();
    /**
     * The  requests.
     */
    public final io.reactivex.subjects.BehaviorSubject<ArticleChange> requests =
            io.reactivex.subjects.BehaviorSubject.create();
    /**
     * The Bitmaps.
     */
    public final io.reactivex.subjects.BehaviorSubject<Bitmap> bitmaps =
            io.reactivex.subjects.BehaviorSubject.create();
    /**
     * The Disposables.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * The Layout info.
     */
    public final LayoutSize layoutInfo = app.di.AppContext.Companion.current().getLayoutSize().get();

    /**
     * Request thumbnail.
     *
     * @param article the article
     */
    public final void requestThumbnail(final ArticleChange article) {
        // A new observer is made for each request: the success value goes to the TaggedConsumer
        // built with 2 and this loader, and any error goes to ThrowableLogger.
        final io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver(
                new TaggedConsumer(2, this),
                new ThrowableLogger());

        final ArticleThumbnailLoader thumbnailLoader =
                new ArticleThumbnailLoader(this, article.article);

        // The load runs on the IO scheduler and is observed on the main thread.
        final Single single = Single.fromCallable(thumbnailLoader)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        // fromCallable is lazy, so the thumbnail work starts only when this subscribe call is
        // made.
        single.subscribe(observer);

        // The observer is itself a Disposable, so disposing or clearing disposables cancels
        // pending loads and drops their results.
        this.disposables.add(observer);

        // This is emitted right after the load is started, not after it finishes; because requests
        // is a BehaviorSubject, a later subscriber still receives the most recent article.
        this.requests.onNext(article);
    }

    public abstract void pause();

    public abstract void release();

    public abstract void cancel();

    public abstract boolean isLoading();

    public abstract void resume();

    public abstract void previousSection();

    public abstract void refresh();

    public abstract int getPageCount();

    public abstract int getIssueCount();

    /**
     * Get pages list.
     *
     * @param index the index
     * @return the list
     */
    public abstract List<ArticleItem> getPages(int index);

    /**
     * Select page.
     *
     * @param index the index
     */
    public abstract void selectPage(int index);

    public abstract String getTitle();

    public abstract List<ArticleGroup> getArticles();

    public abstract void savePosition();
}
