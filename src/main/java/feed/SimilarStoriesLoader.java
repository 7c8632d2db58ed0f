/*
 * Loads articles similar to the current article in pages of 20, using offset for paging. Each
 * response is parsed with JsonItemsMapper on the main thread. The class also builds a localized
 * title from the article.
 */
package feed;

import android.content.Context;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.List;

import app.books3.JsonItemsMapper;
import app.catalog.items2.ListItem;
import app.di.AppComponent3;
import app.article2.Article;

public final class SimilarStoriesLoader extends BaseFeedLoader implements Cloneable {

    public Article article;
    public int offset;

    public SimilarStoriesLoader(Service service) {
        super(service);
    }

    @Override
    public io.reactivex.Observable<List<ListItem>> source() {
        Service service = getService();
        int currentOffset = offset;
        // article must be set before source() is called; its name forms the request path
        // articles/<name>/similars.
        String articleName = article.getName();
        String path = "articles/" + articleName + "/similars";
        ApiRequest request = new ApiRequest(service, path);
        request.addQueryParameter("limit", String.valueOf(20));
        request.addQueryParameter("offset", String.valueOf(currentOffset));
        return request.get()
            .cache()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .flatMap(new JsonItemsMapper(2, this))
            .toObservable();
    }

    @Override
    public String getSourceType() {
        // Reports the same source type as ProfileFeedLoader.
        return "profile";
    }

    public String getTitle() {
        Article current = this.article;
        // pageIndex is the number passed to the similar_stories string, or 0 when no article is
        // set. For example, pageIndex 3 formats the string with 3.
        int count = current != null ? current.pageIndex : 0;
        AppComponent3 component = AppComponent3.current();
        Context context = component.appContext;
        return context.getString(R.string.similar_stories, count);
    }
}
