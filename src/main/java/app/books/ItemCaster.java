/*
 * Adapts a Kotlin one-argument function to RxJava: apply hands the wrapped function and its
 * argument to KotlinInvoker.invoke and casts the result to BookPagedResult, throwing
 * ClassCastException on another type.
 */
package app.books;

import app.books2.BookPagedResult;

import io.reactivex.functions.Function;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

public final class ItemCaster implements Function {
    public final Function1 upstream;

    public ItemCaster(Function1 function) {
        this.upstream = function;
    }

    @Override
    public final Object apply(Object p0) {
        Object invoke;
        invoke = KotlinInvoker.invoke(this.upstream, "$tmp0", p0, "p0", p0);
        return (BookPagedResult) invoke;
    }
}
