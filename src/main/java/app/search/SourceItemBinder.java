/*
 * List-row binder for a Newspaper search result. It shows the title and, when known, the latest
 * issue date formatted with the SimpleDateFormat passed in. A click on the row goes to a
 * SourceClickListener, which resets the search view, records the choice and loads the source's
 * catalog for OpenIssueConsumer.
 */
package app.search;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.search.SearchSourcesViewHolder;

import java.text.SimpleDateFormat;

public final class SourceItemBinder extends SearchResultsAdapter.ListItem {

    public final SearchResultsAdapter adapter;
    public final SimpleDateFormat dateFormat;

    /**
     * Instantiates a new Source item binder.
     *
     * @param adapter    the adapter
     * @param dataItem   the data item
     * @param type       the type
     * @param dateFormat the date format
     */
    public SourceItemBinder(final SearchResultsAdapter adapter,
                            final Object dataItem, final SearchResultsAdapter.ItemType type,
                            final SimpleDateFormat dateFormat) {
        adapter.super(dataItem, type);
        this.adapter = adapter;
        this.dateFormat = dateFormat;
    }

    @Override
    public final View bindView(final View inputView) {
        // A recycled view is reused only as a SearchSourcesViewHolder; a null view means a new
        // holder is created with the adapter view's context.
        SearchSourcesViewHolder view = (SearchSourcesViewHolder) inputView;
        if (view == null) {

            view = new SearchSourcesViewHolder(this.adapter.view.getContext(), null);
        }

        // The cast holds only when this item was constructed with a Newspaper as its data item.
        Newspaper data = (Newspaper) this.data;
        final String text = data.title;
        view.getTxtTitle().setText(text);

        // A new listener is attached on every bind, replacing the one left from the view's
        // previous row.
        view.setOnClickListener(new SourceClickListener(this, data));

        // Set issue date
        if (data.latestIssueDate != null) {
            // The date row is shown or hidden on every bind, so a recycled view never keeps the
            // date of its previous row.
            view.getTxtDescription().setText(this.dateFormat.format(data.latestIssueDate));
            view.getTxtDescription().setVisibility(View.VISIBLE);
        } else {
            view.getTxtDescription().setVisibility(View.GONE);
        }

        return view;
    }
}
