/*
 * Rx mapping step chosen by kind. Kind 0 runs a Kotlin function and casts its result to
 * GetIssuesResponse. Other kinds store the incoming list as the items of the results object owned
 * by the filter's outer view model, then return that object.
 */
package app.issues;

import app.search.SearchResults;
import app.search.SearchResultsViewModel.ResultsFilter;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class IssuesResultFunction implements io.reactivex.functions.Function {
    public final int kind;
    public final Object source;

    public IssuesResultFunction(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (GetIssuesResponse) KotlinInvoker.invoke((Function1) this.source, "$tmp0", obj, "p0", obj);
            default:
                {
                    ResultsFilter filter = (ResultsFilter) this.source;
                    List list = (List) obj;
                    SearchResults results = filter.this$0.results;
                    // The shared results object is updated in place, so every emission returns the
                    // same instance holding the most recent list.
                    results.data.items = list;
                    return results;
                }
        }
    }
}
