/*
 * Adapts a Kotlin Function1 into an RxJava Function, invoking it directly with the incoming value
 * and casting the result according to kind.
 */
package onboarding2;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

public final class SearchResultCaster implements io.reactivex.functions.Function {
    public final kotlin.jvm.functions.Function1 function;
    public final int kind;

    public SearchResultCaster(int kind, kotlin.jvm.functions.Function1 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object apply(Object value) {
        // The function runs before the switch, so it executes for every kind; a result that does
        // not match the selected type raises ClassCastException.
        Object result = this.function.invoke(value);
        // kind 0 casts the function's result to CompletableSource; every other kind casts it to
        // PublicationsSearchResult.
        switch (this.kind) {
            case 0:
                return (io.reactivex.CompletableSource) result;
            default:
                return (PublicationsSearchResult) result;
        }
    }
}
