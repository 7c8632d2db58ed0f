/*
 * Saves each submitted, non-empty query to the search history, but only when the owning SearchView
 * has a history store. Changes to the text while typing are ignored.
 */
package com.evsanor.pressreader.android.search;

import android.text.TextUtils;

import app.search.SearchHistoryStore;
import app.search.SearchQuery;

public final class QueryTextListener extends SearchView.OnQueryTextListener {

    public final SearchView searchView;

    public QueryTextListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onQueryTextChange(String newText) {
    }

    @Override
    public final void onQueryTextSubmit(String query) {
        SearchView view = searchView;
        // Empty queries are not saved, and a view whose store is null saves nothing.
        if (!TextUtils.isEmpty(query) && view.getSearchController() != null) {
            SearchHistoryStore.saveQuery(new SearchQuery(query));
        }
    }
}
