/*
 * Chooses how to reload the home feed. A JsonNull input clears both cache files, the saved token
 * and the feed's loaded id sets, then starts a network fetch with an empty token. Any other input
 * reuses the cache: the feed's top token is set to lastToken, the cached JSON is read and mapped
 * through RelatedStoriesMapper, and on failure HomeFeedRetryMapper fetches again from firstToken.
 */
package feed;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import app.di.AppComponent3;

public final class HomeFeedRefreshMapper implements io.reactivex.functions.Function {

    public final String firstToken;
    public final TopNewsFeed feed;
    public final String lastToken;
    public final int direction;
    public final boolean resetCache;

    public HomeFeedRefreshMapper(TopNewsFeed feed, int direction, boolean resetCache, String lastToken, String firstToken) {
        this.feed = feed;
        this.direction = direction;
        this.resetCache = resetCache;
        this.lastToken = lastToken;
        this.firstToken = firstToken;
    }

    @Override
    public Object apply(Object pair) {
        JsonElement response = (JsonElement) pair;
        TopNewsFeed outer = this.feed;
        outer.getClass();

        if (response == JsonNull.INSTANCE) {

            // Clear cache
            AppComponent3.current().appContext.deleteFile("homefeed_cache");
            Context ctx2 = AppComponent3.current().appContext;
            ctx2.deleteFile("related_stories_cache");
            // Writing an empty string here, rather than removing the key, leaves the setting
            // present with no value.
            AppComponent3.current().getUserSettings().prefs.edit().putString("last_home_feed_token", "").apply();
            outer.loadedItemIds.clear();
            outer.loadedRelatedIds.clear();

            // Fetch fresh data
            int dir = this.direction;
            boolean refresh = this.resetCache;
            io.reactivex.Flowable freshFlow = feed.fetchFromNetwork("", dir, refresh);
            return freshFlow;
        } else {

            // Set token
            outer.topToken = lastToken;

            // Force refresh
            outer.forceRefresh = true;

            // Load the cached feed
            HomeFeedCacheReader cacheReader = new HomeFeedCacheReader();
            // The reader runs when the Single is subscribed, on the subscribing thread. Its result
            // is then delivered on the computation scheduler.
            io.reactivex.Single cache = io.reactivex.Single.fromCallable(cacheReader);
            io.reactivex.Single observedCache = cache.observeOn(io.reactivex.schedulers.Schedulers.computation());
            RelatedStoriesMapper relatedMapper = new RelatedStoriesMapper(outer, this.direction);
            io.reactivex.Flowable mappedCache = observedCache.flatMapPublisher(relatedMapper);

            // Fallback on error
            HomeFeedRetryMapper retryMapper = new HomeFeedRetryMapper(outer, this.direction, this.firstToken, this.resetCache);
            // Any error while reading or mapping the cache, including a missing cache file,
            // switches to HomeFeedRetryMapper. That mapper discards the saved token and fetches
            // the page again.
            io.reactivex.Flowable flow = mappedCache.onErrorResumeNext(retryMapper);
            return flow;
        }
    }
}
