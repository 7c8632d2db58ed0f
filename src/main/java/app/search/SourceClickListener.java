package app.search;

import android.view.View;

import app.context.NavigationRouter;

import app.di.AppComponent3;

import com.evsanor.pressreader.android.core.catalog.Newspaper;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

public final class SourceClickListener implements View.OnClickListener {

    public final SourceItemBinder binder;
    public final Newspaper source;

    /**
     * Instantiates a new Source click listener.
     *
     * @param binder the binder
     * @param source the source
     */
    public SourceClickListener(final SourceItemBinder binder, final Newspaper source) {
        this.binder = binder;
        this.source = source;
    }

    @Override
    public final void onClick(final View view) {
        final SearchResultsAdapter adapter = this.binder.adapter;

        // Clears the search view before the catalog lookup and logs the search with source
        // "title".
        adapter.view.reset();

        AppComponent3.current().getEventStorage().onSearchTyped(
                NavigationRouter.RouterLookup.getActivity(adapter.view.getContext()),
                "title", this.source.getTitle());

        // The catalog is loaded by cid, and the result is delivered on the main thread.
        final Single singleCatalog = AppComponent3.current()
                .getBookDb().loadCatalog(this.source.cid).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        final OpenIssueConsumer consumer = new OpenIssueConsumer(adapter, this.source);

        // OpenIssueConsumer receives the loaded catalog; a failed load is ignored.
        singleCatalog.subscribe(consumer, new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable error) {
            }
        });
    }
}
