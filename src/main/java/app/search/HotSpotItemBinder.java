/*
 * List-row binder for a HotSpotInfo search result. It fills a SearchListItem with the hot spot's
 * title and makes a click on the row go to a ViewClickHandler built with 0, this binder and the
 * hot spot.
 */
package app.search;

import android.view.View;

import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.pressreader.android.search.SearchListItem;

public final class HotSpotItemBinder extends SearchResultsAdapter.ListItem {

    public final SearchResultsAdapter adapter;

    /**
     * Instantiates a new Hot spot item binder.
     *
     * @param adapter  the adapter
     * @param dataItem the data item
     * @param type     the type
     */
    public HotSpotItemBinder(final SearchResultsAdapter adapter,
                             final Object dataItem, final SearchResultsAdapter.ItemType type) {
        adapter.super(dataItem, type);
        this.adapter = adapter;
    }

    @Override
    public final View bindView(final View inputView) {
        // A recycled view is reused as it is, which requires it to be a SearchListItem. A null
        // view means a new one is created with the adapter view's context.
        SearchListItem view = (SearchListItem) inputView;
        if (view == null) {

            view = new SearchListItem(this.adapter.view.getContext(), null);
        }

        // The cast holds only when this item was constructed with a HotSpotInfo as its data item.
        HotSpotInfo data = (HotSpotInfo) this.data;
        final String text = data.title;
        view.titleView.setText(text);

        view.setOnClickListener(new ViewClickHandler(0, this, data));

        return view;
    }
}
