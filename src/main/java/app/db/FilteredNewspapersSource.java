/*
 * Observable source that runs CatalogRepository.loadNewspapers with the stored filter on each
 * subscription and emits the resulting list as one item. The subscriber's emitter is handed to the
 * load together with the filter, so each new subscription queries again.
 */
package app.db;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

public final class FilteredNewspapersSource implements ObservableOnSubscribe<List<Newspaper>> {
    public final CatalogRepository repository;
    public final NewspaperFilter filter;

    public FilteredNewspapersSource(CatalogRepository repository, NewspaperFilter filter) {
        this.repository = repository;
        this.filter = filter;
    }

    @Override
    public final void subscribe(ObservableEmitter<List<Newspaper>> emitter) {
        emitter.onNext(repository.loadNewspapers(filter, emitter));
    }
}
