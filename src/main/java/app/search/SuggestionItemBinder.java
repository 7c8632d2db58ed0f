package app.search;

import android.view.View;

import app.api.SearchApi;

import app.publications.ui3.ToolbarClickListener;

import com.evsanor.pressreader.android.search.SearchListItem;

/**
 * The type Suggestion item binder.
 */
public final class SuggestionItemBinder extends SearchResultsAdapter.ListItem {
    public final SearchResultsAdapter adapter;

    /**
     * Instantiates a new Suggestion item binder.
     *
     * @param adapter  the adapter
     * @param dataItem the data item
     * @param type     the type
     */
    public SuggestionItemBinder(final SearchResultsAdapter adapter,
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

        // The data item must be a SearchApi.SearchTerm, or this cast throws ClassCastException.
        SearchApi.SearchTerm data = (SearchApi.SearchTerm) this.data;
        final String text = data.text;
        view.titleView.setText(text);

        // Handler kind 1 receives this binder and the search term when the row is clicked.
        view.setOnClickListener(new ToolbarClickListener(1, this, data));

        return view;
    }
}
