/*
 * Runs the wrapped Kotlin Function1 on the input through KotlinInvoker and casts the result to the
 * type chosen by functionType before returning it as R.
 */
package app.api;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

import lambdas.KotlinInvoker;

public final class StringOrCastMapper<T, R> implements Function<T, R> {
    public final int functionType;
    public final Function1 function;

    public StringOrCastMapper(int functionType, Function1 function) {
        this.functionType = functionType;
        this.function = function;
    }

    @Override
    public final R apply(T p0) {
        // Case 0 casts to String. Every other value casts to SingleSource.
        switch (functionType) {
            case 0:
                // The input is passed twice, under the names $tmp0 and p0. A result of the wrong
                // runtime type throws ClassCastException at the cast.
                return (R) ((String) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
            default:
                return (R) ((SingleSource) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
        }

    }
}
