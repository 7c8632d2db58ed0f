/*
 * Loads the Top News home feed in two directions: getSource fetches with topToken and direction 1,
 * loadItems with latestToken and direction -1. Offline, pages come from the disk cache. On a first
 * load with a saved last_home_feed_token, the feed is restored around that token. Otherwise a page
 * of 20 is fetched and mapped by HomeFeedResponseMapper. Every notifyResult call merges the JSON
 * into one of two private cache files, placed by direction, and reset clears the tokens and
 * sections.
 */
package feed;

import android.content.Context;
import api.ErrorValueFunction;
import api.FeedApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import app.core.NetworkUtils;
import app.di.ComponentHolder;
import app.image.Injector;
import app.gallery.ServiceCursorHelper;
import app.catalog.items2.ListItem;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import javax.inject.Inject;
import logging.Logger2;
import app.pagepreview.LayoutSize;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import util.IoUtils;

/**
 * Top News feed loader.
 */
public final class TopNewsFeed extends SectionFeedBase {

    public HomeFeedSection topSection;
    public HomeFeedSection latestSection;
    public String latestToken;
    public String topToken;
    public HomeFeedSection allSection;
    public String editionCode;
    public boolean forceRefresh;
    public boolean hasMore;

    @Inject public LayoutSize layoutSize;

    public TopNewsFeed(String editionCode) {
        super(ServiceCursorHelper.currentService());
        this.editionCode = editionCode;
        Injector.component.inject(this);
    }

    @Override
    public final Flowable<List<ListItem>> getSource() {
        return fetchPage(topToken, 1, false);
    }

    @Override
    public final HashMap<String, String> getRequestParams() {
        TopNewsQueryParams qp = new TopNewsQueryParams();
        qp.put("comment", "LatestByAll");
        return qp;
    }

    @Override
    public final String getSourceType() {
        return "topnews";
    }

    @Override
    public final boolean isEndReached() {
        // && binds tighter than ||, so the end is reached when forceRefresh is set, or when
        // offline with hasMore set. For example, offline with hasMore true and forceRefresh false
        // gives true.
        return !NetworkUtils.isNetworkConnected() && hasMore || forceRefresh;
    }

    @Override
    public final Flowable<List<ListItem>> processItems(List<ListItem> itemsList) {
        return super.processItems(itemsList)
            .flatMap(new HomeFeedSourceMapper(this, itemsList));
    }

    @Override
    public final void notifyResult(final JsonArray articles, final int dir, final int type) {
        try {
            // Cache write failures are only logged, so saving never breaks the page stream.
            writeCache(articles, dir, type);
        } catch (IOException e) {
            Logger2.error(e);
        }
    }

    @Override
    public final void reset() {
        // Clears forceRefresh, both tokens and all three sections; editionCode and hasMore are
        // kept.
        forceRefresh = false;
        latestToken = null;
        topToken = null;
        topSection = null;
        latestSection = null;
        allSection = null;
    }

    @Override
    public final Flowable<List<ListItem>> loadItems() {
        return fetchPage(latestToken, -1, false);
    }

    public final Flowable fetchPage(final String pageToken, final int pageDirection, final boolean wrapItems) {
        // Offline, pageToken and wrapItems are ignored: the cached feed is read and mapped with
        // the given direction.
        if (!NetworkUtils.isNetworkConnected()) {
            // offline: returns cached articles from disk
            return Single.fromCallable(new HomeFeedCacheReader())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMapPublisher(new RelatedStoriesMapper(this, pageDirection));
        }
        // Restoring is tried only while items is empty.
        if (items.isEmpty()) {
            String tok = ComponentHolder.get().getUserSettings().preferences.getString("last_home_feed_token", null);
            if (tok != null) {
                // this is where we restore last feed position from the last session
                return FeedApi.topNews(pageDirection, 0, tok, editionCode, wrapItems)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(new ErrorValueFunction(1))
                        .flatMapPublisher(new RestoredFeedMapper(this, pageDirection, wrapItems, tok, pageToken));
            }
        }
        // actual page gets fetched here
        return fetchFromNetwork(pageToken, pageDirection, wrapItems);
    }

    public final Flowable fetchFromNetwork(final String pageToken, final int pageDirection, final boolean wrapItems) {
        // cache() keeps extra subscribers from repeating the request, and errors resume through
        // HomeFeedErrorMapper with the direction.
        return FeedApi.topNews(pageDirection, 20, pageToken, editionCode, wrapItems)
                .cache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapPublisher(new HomeFeedResponseMapper(this, pageDirection))
                .onErrorResumeNext(new HomeFeedErrorMapper(this, pageDirection));
    }

    public static void writeCache(final JsonArray items, int pageDirection, int type) throws IOException {
        FileInputStream cache;

        // Type 0 selects the home feed file; any other value selects the related stories file.
        String filename = type == 0
                ? "homefeed_cache" : "related_stories_cache";

        // A file that does not exist yet makes openFileInput throw; that is logged and treated as
        // an empty cache.
        try {
            cache = ComponentHolder.get().appContext.openFileInput(filename);
        } catch (Exception e) {
            Logger2.error(e);
            cache = null;
        }

        JsonArray cacheArray = new JsonArray();

        if (cache != null)
        {
            StringBuilder buffer = IoUtils.readStream(cache);
            JsonArray se = new JsonParser().parse(buffer.toString()).getAsJsonArray();

            // Direction 1 appends the new items after the stored ones; any other direction puts
            // them first. With stored [a,b] and new [c], direction 1 writes [a,b,c] and direction
            // -1 writes [c,a,b].
            if (pageDirection == 1)
                se.addAll(items);
            else {
                cacheArray = new JsonArray();
                cacheArray.addAll(items);
            }

            cacheArray.addAll(se);
        }
        else
            cacheArray.addAll(items);

        // The whole merged array replaces the file's previous content.
        FileOutputStream out = ComponentHolder.get().appContext.openFileOutput(filename, Context.MODE_PRIVATE);
        out.write(cacheArray.toString().getBytes());
        out.close();
    }
}
