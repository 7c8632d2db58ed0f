/*
 * Click handler for a search-history row. It records a search event for the row's query, labelled
 * "history", against the activity found from the adapter view's context. It then hands the query
 * back to the adapter's view through setQuery with true.
 */
package app.search;

import android.view.View;

import app.context.NavigationRouter;

import app.di.AppComponent3;

public final class HistoryItemClickListener implements View.OnClickListener {

    public final HistoryItemBinder binder;
    public final HistoryEntry item;

    /**
     * Instantiates a new History item click listener.
     *
     * @param binder the binder
     * @param item   the item
     */
    public HistoryItemClickListener(final HistoryItemBinder binder, final HistoryEntry item) {
        this.binder = binder;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        AppComponent3.current().getEventStorage().onSearchTyped(
                NavigationRouter.RouterLookup.getActivity(this.binder.adapter.view.getContext()),
                "history", this.item.query);

        this.binder.adapter.view.setQuery(this.item.query, true);
    }
}
