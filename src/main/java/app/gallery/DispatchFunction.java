/*
 * Serves as an RxJava mapping function with three behaviours picked by kind, each casting target
 * and the argument to different types. Kind 0 turns a favourite flag into a subscription update
 * for the view's current catalog item. Kind 1 hands the argument to a Kotlin function and casts
 * the result to List. Every other kind writes a page of hot spots into the filter's search
 * results.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

import app.api.NewspaperSubscriptionRepository;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;
import io.reactivex.schedulers.Schedulers;
import app.search.SearchResults;
import app.search.SearchResultsAdapter;

import java.util.List;

public final class DispatchFunction implements Function {
    public final int kind;
    public final Object target;

    public DispatchFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object arg) {
        switch (kind) {
            case 0:
                NewspaperView view = (NewspaperView) target;
                Boolean isFavorite = (Boolean) arg;
                NewspaperSubscriptionRepository repository = new NewspaperSubscriptionRepository();
                String serviceName = view.issue.getServiceName();
                // The service is looked up by the issue's service name, and subscribeOn moves the
                // update's work onto the IO scheduler.
                return repository.updateMyNewspaper(view.serviceRepository.getService(serviceName), view.currentCatalogItem, isFavorite)
                        .subscribeOn(Schedulers.io());
            case 1:
                Function1 mapper = (Function1) target;
                return (List) mapper.invoke(arg);
            default:
                SearchResultsAdapter.ResultsFilter filter = (SearchResultsAdapter.ResultsFilter) target;
                List newCombinedPage = (List) arg;
                SearchResults results = filter.getResults();
                // Mutates the results object the filter returns, then returns that same object.
                results.content.hotSpots = newCombinedPage;
                return results;
        }
    }
}
