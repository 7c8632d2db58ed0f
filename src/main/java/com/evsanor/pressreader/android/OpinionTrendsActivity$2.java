/*
 * Search listener that ignores every search event except query changes, which it forwards to the
 * activity's searchListener. The other callbacks have empty bodies, so opening, closing,
 * submitting queries, or choosing and removing items has no effect through this object.
 */
package com.evsanor.pressreader.android;

import com.evsanor.pressreader.android.controller.SearchController;
import com.evsanor.pressreader.android.search.SearchAdapter;

final class OpinionTrendsActivity$2 implements SearchController.Listener {
    final OpinionTrendsActivity activity;

    OpinionTrendsActivity$2(OpinionTrendsActivity opiniontrendsactivity) {
        activity = opiniontrendsactivity;
    }

    @Override
    public final void onSearchOpened() {
    }

    @Override
    public final void onItemSelected(SearchAdapter.Item item) {
    }

    @Override
    public final void onQuerySubmitted(String s) {
    }

    @Override
    public final void onQuerySubmitted(String s, int i) {
    }

    @Override
    public final void onSearchClosed() {
    }

    @Override
    public final void onItemRemoved(SearchAdapter.Item item) {
    }

    @Override
    public final void onQueryChanged(String s) {
        // When searchListener is null the change is dropped.
        if (activity.searchListener != null)
            activity.searchListener.onQueryChanged(s);
    }

    @Override
    public final void onSuggestionsShown() {
    }

    @Override
    public final void onSuggestionsHidden() {
    }
}
