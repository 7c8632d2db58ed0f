/*
 * When a network connection is present, runs ProfileImageTask over the held items and observes the
 * result on the main thread; offline, the response page is emitted as is, without that step.
 */
package feed;

import app.core.NetworkUtils;
import io.reactivex.functions.Function;
import app.catalog.items2.ListItem;
import java.util.List;
import lombok.RequiredArgsConstructor;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;

@RequiredArgsConstructor
public final class HomeFeedItemsMapper implements Function<List<ListItem>, Flowable<List<ListItem>>> {

    public final ProfileFeedLoader feed;
    public final List<ListItem> items;

    @Override
    public Flowable<List<ListItem>> apply(List<ListItem> response) {
        if (NetworkUtils.isNetworkConnected()) {
            return Flowable.fromCallable(new ProfileImageTask(feed, items, response))
                .observeOn(AndroidSchedulers.mainThread());
        } else {
            return Flowable.just(response);
        }
    }
}
