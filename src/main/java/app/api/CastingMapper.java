/*
 * Calls the wrapped Kotlin Function1 through KotlinInvoker with the input and casts the result by
 * functionType. Type 0 casts to ObservableSource, types 1 and 2 cast to SingleSource, and any
 * other value casts to JsonArray, before the result is returned as R.
 */
package app.api;

import io.reactivex.ObservableSource;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

import com.google.gson.JsonArray;

import lambdas.KotlinInvoker;

public final class CastingMapper<T, R> implements Function<T, R> {
    public final int functionType;
    public final Function1 function;

    public CastingMapper(int functionType, Function1 function) {
        this.functionType = functionType;
        this.function = function;
    }

    @Override
    public final R apply(T p0) {
        // The cast checks the result's runtime type, so a result of another kind throws
        // ClassCastException here. Cases 1 and 2 behave the same.
        switch (functionType) {
            case 0:
                return (R) ((ObservableSource) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
            case 1:
                return (R) ((SingleSource) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
            case 2:
                return (R) ((SingleSource) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
            default: {
                return (R) ((JsonArray) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
            }
        }
    }
}
