/*
 * Caches, per NewspaperFilter, the filter items, newspapers and categories shown in the catalog,
 * behind a single lazily created instance. Three LruCaches are keyed by the filter. loadItems
 * builds items through FilterBuilder on a miss and stores them, and evictFilter drops a filter's
 * items and newspapers but not its categories. The constructor also subscribes a FilterConsumer to
 * PublicationFavoriteChanged events on the default relay.
 */
package app.catalog.view;

import android.annotation.SuppressLint;

import account.FilterConsumer;
import app.catalog.Category;
import app.catalog2.CatalogService;
import app.db.CatalogRepository;
import app.di.AppComponent3;
import app.events.PublicationFavoriteChanged;
import app.issues.UserProfileRepository;
import android.util.LruCache;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFiltersKt;
import logging.Logger2;
import reactive.ValueRelay;

import java.util.ArrayList;
import java.util.List;

public final class FilterCache {
    public static FilterCache instance = null;
    public static final NewspaperFilter defaultFilter = NewspaperFiltersKt.createAllFilter();
    public final LruCache<NewspaperFilter, List<FilterItem>> itemCache;
    public final LruCache<NewspaperFilter, List<Newspaper>> issueCache;
    public final LruCache<NewspaperFilter, List<Category>> titleCache;
    public final CatalogRepository config;
    public final UserProfileRepository account;
    public CatalogService settings;

    @SuppressLint("CheckResult")
    public FilterCache(final CatalogRepository config, final UserProfileRepository account) {
        // Starts null and is not assigned in this class.
        this.settings = null;
        this.config = config;
        this.account = account;
        // Android's LruCache counts entries by default, so only the item list for the most
        // recently stored filter is kept.
        this.itemCache = new LruCache<>(1);
        this.issueCache = new LruCache<>(30);
        this.titleCache = new LruCache<>(30);
        // The subscription's Disposable is not kept, so it stays active for as long as the relay
        // holds it.
        ValueRelay.DEFAULT.flowOf(PublicationFavoriteChanged.class).subscribe(new FilterConsumer(2, this));
    }

    public static FilterCache getInstance() {
        if (instance == null) {
            // Built on the first call from the current app component's book database and user
            // profile repository.
            instance = new FilterCache(AppComponent3.current().getBookDb(), app.di.AppContext.Companion.current().userProfileRepositoryProvider.get());
        }
        return instance;
    }

    /**
     * Each cache is locked on its own monitor and any failure is logged, so removal from the issue
     * cache still runs when the item cache throws.
     */
    public final void evictFilter(NewspaperFilter filter) {
        synchronized (this.itemCache) {
            try {
                this.itemCache.remove(filter);
            } catch (Throwable e) {
                Logger2.log(e);
            }
        }
        synchronized (this.issueCache) {
            try {
                this.issueCache.remove(filter);
            } catch (Throwable e) {
                Logger2.log(e);
            }
        }
    }

    public final ArrayList loadItems(NewspaperFilter newspaperFilter, boolean paramBoolean1, boolean paramBoolean2) {
        synchronized (this.itemCache) {
            List cachedItems = this.itemCache.get(newspaperFilter);
            // An empty cached list counts as a miss and is rebuilt.
            if (cachedItems == null || cachedItems.isEmpty()) {
                cachedItems = FilterBuilder.buildFilters(paramBoolean1, newspaperFilter, this.account, paramBoolean2);
                try {
                    this.itemCache.put(newspaperFilter, cachedItems);
                } catch (IllegalStateException e) {
                    Logger2.log(e);
                    this.itemCache.remove(newspaperFilter);
                }
            }
            // Callers get a copy, so changes they make do not reach the cached list.
            return new ArrayList<>(cachedItems);
        }
    }
}
