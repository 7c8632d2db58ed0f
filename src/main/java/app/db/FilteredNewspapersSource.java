package app.db;

import app.async.ValueSource;

import app.reactive.Loader;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * Emits the newspapers matching the filter once, passing the emitter along to the load.
 */
public final class FilteredNewspapersSource implements Loader {
    public final CatalogRepository repository;
    public final NewspaperFilter filter;

    public FilteredNewspapersSource(CatalogRepository repository, NewspaperFilter filter) {
        this.repository = repository;
        this.filter = filter;
    }

    @Override
    public final void subscribe(ValueSource.Emitter emitter) {
        emitter.onNext(repository.loadNewspapers(filter, emitter));
    }
}
