package app.feed2;

import android.graphics.Bitmap;

import app.article.model.ArticleGroup;
import app.article.model.ArticleItem;
import app.article.model.ThumbnailCallback;

import app.di.AppComponent3;

import app.pagepreview.LayoutSize;

import app.radio3.PlayerCommandHandler;

import app.search2.TaggedConsumer;

import app.state.ArticleChange;

import app.gallery.ThrowableLogger;

import java.util.List;

import mu.p_2;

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
    public final io.reactivex.subjects.BehaviorSubject<ThumbnailCallback> listeners =
            new io.reactivex.subjects.BehaviorSubject<>();
    /**
     * The  requests.
     */
    public final io.reactivex.subjects.BehaviorSubject<ArticleChange> requests =
            new io.reactivex.subjects.BehaviorSubject<>();
    /**
     * The Bitmaps.
     */
    public final io.reactivex.subjects.BehaviorSubject<Bitmap> bitmaps =
            new io.reactivex.subjects.BehaviorSubject<>();
    /**
     * The Disposables.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * The Layout info.
     */
    public final LayoutSize layoutInfo = AppComponent3.current().accountProvider.get();

    /**
     * Request thumbnail.
     *
     * @param article the article
     */
    public final void requestThumbnail(final ArticleChange article) {
        // Results go to TaggedConsumer tagged 2 for this loader, and errors are only logged.
        final gu.g_2 observer = new gu.g_2<>(
                new TaggedConsumer(2, this),
                new ThrowableLogger());

        final ArticleThumbnailLoader thumbnailLoader =
                new ArticleThumbnailLoader(this, article.item);

        // The load runs on the vu.a_2.c scheduler and is observed on au.a_2.a().
        final Single single = new p_2<>(thumbnailLoader)
                .s(io.reactivex.schedulers.Schedulers.c)
                .l(io.reactivex.android.schedulers.AndroidSchedulers.a());

        single.d(observer);

        // The observer is kept with the disposables so the pending load can be disposed later.
        this.disposables.c(observer);

        // Every request is recorded, even when the load later fails.
        this.requests.c(article);
    }

    public abstract void pageNext();

    public abstract void pagePrev();

    public abstract void seekNext();

    public abstract boolean isDirectionNext();

    public abstract void directionNext();

    public abstract void directionPrev();

    public abstract void refresh();

    public abstract int getPageCount();

    public abstract int getCurrentPage();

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

    public abstract List<ArticleGroup> getGroups();

    public abstract void clear();
}
