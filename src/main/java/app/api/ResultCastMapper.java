/*
 * Invokes the wrapped Kotlin Function1 through KotlinInvoker on the input and casts the result to
 * the type that functionType selects, then returns it as R.
 */
package app.api;

import io.reactivex.ObservableSource;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

import app.core.Resource;
import lambdas.KotlinInvoker;

public final class ResultCastMapper<T, R> implements Function<T, R> {
    public final int functionType;
    public final Function1 function;

    public ResultCastMapper(int functionType, Function1 function) {
        this.functionType = functionType;
        this.function = function;
    }

    @Override
    public final R apply(T p0) {

        // The case picks the cast for the result. Case 0 and the default both cast to ObservableSource.
        switch (functionType) {
            case 0:
                return (R) ((ObservableSource) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
            case 1:
                // Type 1 expects a SingleSource. A result of any other runtime type throws
                // ClassCastException at the cast in whichever case runs.
                return (R) ((SingleSource) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
            case 2:
                // Type 2 is the only case that expects a Resource rather than a reactive source.
                return (R) ((Resource) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
            default:
                return (R) ((ObservableSource) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
        }

    }
}
