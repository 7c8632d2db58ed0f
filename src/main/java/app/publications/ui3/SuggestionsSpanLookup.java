/*
 * Grid span lookup for the suggestions list that sizes each row by the item view type the current
 * adapter reports for it.
 */
package app.publications.ui3;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.publications.search.SearchSuggestionsAdapter;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;

public final class SuggestionsSpanLookup extends GridLayoutManager.SpanSizeLookup {

    public final SearchSuggestionsView suggestionsView;

    public SuggestionsSpanLookup(SearchSuggestionsView suggestionsView) {
        this.suggestionsView = suggestionsView;
    }

    @Override
    public final int getSpanSize(int position) {
        // The adapter is fetched on every call; with no adapter set, every position gets one span.
        RecyclerView.Adapter adapter = this.suggestionsView.getItemsRecycler().getAdapter();
        // Title rows take two spans, every other row one
        return adapter != null && adapter.getItemViewType(position) == SearchSuggestionsAdapter.SuggestionViewType.Title.ordinal() ? 2 : 1;
    }
}
