package app.search;

import android.view.View;

import com.evsanor.pressreader.android.search.SearchListItem;

/**
 * The type History item binder.
 */
public final class HistoryItemBinder extends SearchResultsAdapter.ListItem {

    public final SearchResultsAdapter adapter;

    /**
     * Instantiates a new History item binder.
     *
     * @param adapter  the adapter
     * @param dataItem the data item
     * @param type     the type
     */
    public HistoryItemBinder(final SearchResultsAdapter adapter,
                             final Object dataItem, final SearchResultsAdapter.ItemType type) {
        adapter.super(dataItem, type);
        this.adapter = adapter;
    }

    @Override
    public final View bindView(final View inputView) {
        // A recycled view is reused; a new list item is created only when none is given.
        SearchListItem view = (SearchListItem) inputView;
        if (view == null) {
            view = new SearchListItem(this.adapter.view.getContext(), null);
        }

        // The data item must be a HistoryEntry, or this cast throws ClassCastException.
        final HistoryEntry data = (HistoryEntry) this.data;
        final String text = data.query;
        view.titleView.setText(text);

        // Clicking the row submits this entry's query again.
        view.setOnClickListener(new HistoryItemClickListener(this, data));

        return view;
    }
}
