/*
 * Loads a monitor's articles from the monitor articles endpoint, 20 per request, keyed by the
 * loader's page token. The cached response is mapped through ArticlePageMapper with argument 2.
 */
package feed;

import billing2.ArticlePageMapper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import app.catalog.items2.ListItem;
import java.util.List;
import monitors.Monitor;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Monitor articles feed loader
 */
public final class ProfileFeed extends BaseFeedLoader {

    public final Monitor monitor;

    public ProfileFeed(Service service, Monitor monitor) {
        super(service);
        this.monitor = monitor;
    }

    @Override
    public final String getSourceType() {
        return "profile";
    }

    @Override
    public final Observable<List<ListItem>> source() {
        long monitorId = monitor.id;
        ApiRequest request = new ApiRequest(getService(), "TopNewsFeed/GetMonitorArticles");
        request.addParam("dir", "1");
        request.addParam("showSame", "true");
        request.addParam("pageSize", String.valueOf(20));
        request.addParam("monitor", String.valueOf(monitorId));
        // pageToken is read from the base loader on each call, so every request carries whatever
        // token is held at that moment.
        request.addParam("token", pageToken);
        // cache() shares one response among subscribers, and the mapping runs on the main thread.
        return request.execute()
                .cache()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new ArticlePageMapper(2, this))
                .toObservable();
    }
}
