/*
 * Builds search result pages from an IssueLayout. When a translation language is set, the article
 * keys are fetched in batches of 40, each retried through CounterOperator(3, 2000), and
 * SearchResultsMerger merges the zipped responses. Without a language, the layout's own articles
 * are used. Either list is grouped into list items by ArticleGrouper.
 */
package feed;

import app.api.ArticleRequests;
import app.article2.IssueLayout;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import app.di.ComponentHolder;
import app.catalog.items2.ListItem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import app.more.ArticleGrouper;
import reactive.CounterOperator;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Article list loader for the search results page
 */
public final class SearchFeed extends ArticleListLoader {

    public boolean refreshed;

    public final IssueLayout searchSource;

    public SearchFeed(Service service, IssueLayout searchSource) {
        super(service);
        this.searchSource = searchSource;
    }

    @Override
    public final Observable<List<ListItem>> source() {
        Single source;
        if (getTranslationIso() != null) {
            List<Single<JsonElement>> requests = new ArrayList<>();
            // request the articles in batches of 40 keys
            for (int i = 0; i < searchSource.getArticleKeys().size(); i += 40) {
                // The HashSet drops duplicate keys within a slice.
                HashSet<String> keyRange = new HashSet<>(searchSource.getArticleKeyRange(i));
                Service s = ComponentHolder.get().getServiceManager().getService(searchSource.getIssue().getServiceName());
                HashMap<String, String> params = new HashMap<>();
                params.put("language", getTranslationIso());
                requests.add(ArticleRequests.buildArticlesRequest(s, keyRange, "text", params)
                        .retryWhen(new CounterOperator(3, 2000)));
            }
            // Single.zip emits only after every batch succeeds, so one batch that still fails
            // after its retries fails the whole source.
            source = Single.zip(requests, new SearchResultsMerger(this));
        } else {
            source = Single.fromCallable(searchSource::getArticles);
        }

        return source.flatMapObservable(new ArticleGrouper(2, this));
    }

    @Override
    public final String getSourceType() {
        return "";
    }

    @Override
    public final void reset() {
        // Clearing refreshed makes isEndReached report false until refreshed is set again.
        refreshed = false;
    }

    @Override
    public final boolean isEndReached() {
        // The end is reported only after a refresh has been flagged.
        return refreshed;
    }

    @Override
    public final Observable<List<ListItem>> processItems(List<ListItem> processedItems) {
        // Pages skip the base processing and are emitted as given.
        return Observable.just(processedItems);
    }
}
