package com.evsanor.pressreader.android.newspaperview;

import android.graphics.RectF;

import java.util.List;

import app.article2.IssuePage;
import app.article2.TextLabel;
import cache.LruCache;
import disposables.Disposer;
import logging.ErrorLogger;
import observers.CallbackCompletableObserver;
import observers.ConsumerObserver;
import subjects.EventSubject;

/**
 * Per-view caches and pending work for page text and highlight rectangles.
 */
public final class RenderCache {

    /**
     * Keeps text labels for a single key only.
     */
    public final LruCache<String, List<TextLabel>> textCache = new LruCache<>(1);
    public final LruCache<String, List<RectF>> rectCache = new LruCache<>(3);
    public final EventSubject<String> keyedTasks = new EventSubject<>();
    public IssuePage page;
    public List<RectF> highlights;
    public ConsumerObserver textTask;

    public CallbackCompletableObserver pageTask;

    /**
     * Cancels both pending tasks, drops page state and empties both caches.
     */
    public final void clearCaches() {
        if (this.textTask != null) {
            Disposer.dispose(this.textTask);
        }
        this.textTask = null;
        if (this.pageTask != null) {
            Disposer.dispose(this.pageTask);
        }
        this.pageTask = null;
        this.page = null;
        this.highlights = null;
        // Each cache is locked on its own instance while trimmed; a failure is logged so the other
        // cache still clears.
        synchronized (this.rectCache) {
            if (this.rectCache != null) {
                try {
                    // A target size of -1 evicts every entry.
                    this.rectCache.trimTo(-1);
                } catch (Exception ex) {
                    ErrorLogger.log(ex);
                }
            }
        }
        synchronized (this.textCache) {
            if (this.textCache != null) {
                try {
                    this.textCache.trimTo(-1);
                } catch (Exception ex) {
                    ErrorLogger.log(ex);
                }
            }
        }
    }
}
