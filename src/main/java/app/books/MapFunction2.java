/*
 * RxJava Function that hands the wrapped Kotlin function and its argument to KotlinInvoker.invoke,
 * then casts the result by kind.
 */
package app.books;

import app.books2.BookPagedResult;

import io.reactivex.functions.Function;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

public final class MapFunction2 implements Function {
    public final int kind;
    public final Function1 function;

    public MapFunction2(int kind, Function1 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object apply(Object p0) {
        Object invoke;
        invoke = KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0);
        // Kind 0 expects a BookPagedResult; any other kind, including negative values, expects a
        // Boolean, and a mismatch throws ClassCastException.
        switch (kind) {
            case 0:
                return (BookPagedResult) invoke;
            default:
                return (Boolean) invoke;
        }
    }
}
