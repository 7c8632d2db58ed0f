/*
 * Takes a freshly fetched list of feed items and returns a Flowable of items. Offline, it emits
 * the fetched list directly. Online, it runs ImagePrefetchTask with both the cached and the
 * fetched lists and emits that task's result.
 */
package feed;

import java.util.List;

import app.core.NetworkUtils;

public final class HomeFeedSourceMapper implements io.reactivex.functions.Function {

    public final TopNewsFeed feed;
    public final List cachedItems;

    public HomeFeedSourceMapper(TopNewsFeed feed, List cachedItems) {
        this.feed = feed;
        this.cachedItems = cachedItems;
    }

    @Override
    public Object apply(Object fetchedItems) {
        TopNewsFeed feed1 = this.feed;
        feed1.getClass();

        io.reactivex.Flowable result;
        // Network state is checked when apply runs, not when the returned Flowable is subscribed.
        if (!NetworkUtils.isNetworkConnected()) {
            result = io.reactivex.Flowable.just((List) fetchedItems);
        } else {
            List cached = this.cachedItems;
            ImagePrefetchTask task = new ImagePrefetchTask(feed1, cached, (List) fetchedItems);
            io.reactivex.Flowable source = io.reactivex.Flowable.fromCallable(task);
            io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.io();
            // Online, the prefetch task runs on the io scheduler and gets both the cached and
            // fetched lists.
            result = source.subscribeOn(scheduler);
        }
        return result;
    }
}
