package app.util;

import java.util.List;

import app.search.SearchResultsAdapter;

/**
 * The offline search's history step (SearchResultsAdapter.ResultsFilter.search): stores the loaded
 * history entries in the adapter's shared results holder and returns that holder.
 */
public final class IndexedFunction implements io.reactivex.functions.Function {
    public final SearchResultsAdapter.ResultsFilter owner;

    /** Callers pass kind 1, this class's one job. */
    public IndexedFunction(int kind, SearchResultsAdapter.ResultsFilter owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object history) {
        // Read at run time, so a holder that search() swapped in receives the entries.
        SearchResultsAdapter.ResultsHolder holder = owner.getAdapter().results;
        holder.content.history = (List) history;
        return holder;
    }
}
