/*
 * Function whose behaviour is chosen by kind: 0 and 1 hand the value to a wrapped Kotlin function
 * via KotlinInvoker and cast the result to InputStream or SingleSource, while any other kind
 * treats source as a ResultsFilter and value as a new recommendations list.
 */
package streams;

import app.search.SearchResultsAdapter.ResultsFilter;
import app.search.SearchResults;

import io.reactivex.functions.Function;

import lambdas.KotlinInvoker;

import java.io.InputStream;
import java.util.List;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

public final class SwitchFunction implements Function {
    public final int kind;
    public final Object source;

    public SwitchFunction(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(Object value) {
        Object invoke;
        switch (kind) {
            case 0:
                invoke = KotlinInvoker.invoke((Function1) this.source, "$tmp0", value, "p0", value);
                return (InputStream) invoke;
            case 1:
                invoke = KotlinInvoker.invoke((Function1) this.source, "$tmp0", value, "p0", value);
                return (SingleSource) invoke;
            default:
                // Here value must be a List and source a ResultsFilter, or the casts throw.
                ResultsFilter resultsFilter = (ResultsFilter) this.source;
                List newContent = (List) value;
                SearchResults searchResults = resultsFilter.getResults();
                // Whatever object getResults returns is changed in place and then returned, so any
                // other holder of that object sees the new recommendations too.
                searchResults.content.recommendations = newContent;
                return searchResults;
        }
    }
}
