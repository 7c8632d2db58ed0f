/*
 * Holds per-view render state: small LRU caches of text labels and highlight rects, the current
 * page and highlights, a subject for keyed requests, and the disposables of the running text and
 * page tasks. clearCaches disposes both tasks, drops the page and highlights, then empties both
 * caches.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.RectF;

import java.util.List;

import app.article2.IssuePage;
import app.article2.TextLabel;
import android.util.LruCache;
import io.reactivex.internal.disposables.DisposableHelper;
import logging.Logger2;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.subjects.PublishSubject;
public final class RenderCache {

    /**
     * Capacities count entries because sizeOf is not overridden, so this holds one label list and
     * rectCache holds three rect lists.
     */
    public final LruCache<String, List<TextLabel>> textCache = new LruCache<>(1);
    public final LruCache<String, List<RectF>> rectCache = new LruCache<>(3);
    public final PublishSubject<String> keyedTasks = PublishSubject.create();
    public IssuePage page;
    public List<RectF> highlights;
    public LambdaObserver textTask;

    public CallbackCompletableObserver pageTask;

    public final void clearCaches() {
        if (this.textTask != null) {
            DisposableHelper.dispose(this.textTask);
        }
        this.textTask = null;
        if (this.pageTask != null) {
            DisposableHelper.dispose(this.pageTask);
        }
        this.pageTask = null;
        this.page = null;
        this.highlights = null;
        // Each cache is emptied under a lock on itself, and failures are logged rather than thrown
        // so the rest of the clear still runs.
        synchronized (this.rectCache) {
            if (this.rectCache != null) {
                try {
                    this.rectCache.evictAll();
                } catch (Exception ex) {
                    Logger2.log(ex);
                }
            }
        }
        synchronized (this.textCache) {
            if (this.textCache != null) {
                try {
                    this.textCache.evictAll();
                } catch (Exception ex) {
                    Logger2.log(ex);
                }
            }
        }
    }
}
