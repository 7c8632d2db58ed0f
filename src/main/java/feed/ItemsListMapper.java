/*
 * When a network connection is present, runs CategoryImagePrefetchTask over the held items and
 * then emits the page on the main thread; offline, it emits the page directly, with no layout
 * filling or preloading.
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
public final class ItemsListMapper<T extends List<ListItem>> implements Function<T, Flowable<T>> {

    public final CategoryFeed feed;
    public final List<ListItem> items;

    @Override
    public Flowable<T> apply(T response) {
        if (NetworkUtils.isNetworkConnected()) {
            return Flowable.fromCallable(new CategoryImagePrefetchTask<>(feed, items, response))
                .observeOn(AndroidSchedulers.mainThread());
        } else {
            return Flowable.just(response);
        }
    }
}
