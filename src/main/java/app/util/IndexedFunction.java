package app.util;

import app.search.SearchResultsAdapter;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * A search step's mapper: puts the list it gets into the suggestion list's shared results and
 * returns them. Index 1 is the search history (the only one that the search box asks for).
 */
public final class IndexedFunction implements Function {
    public final int index;
    public final Object target;

    public IndexedFunction(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final Object apply(Object list) {
        SearchResultsAdapter.ResultsHolder results = ((SearchResultsAdapter.ResultsFilter) this.target).getResults();
        results.content.history = (List) list;
        return results;
    }
}
