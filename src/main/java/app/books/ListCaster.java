/*
 * RxJava Function over a BookListMapper: apply passes the wrapped function and its argument to
 * KotlinInvoker.invoke and casts the result to List, throwing ClassCastException on another type.
 */
package app.books;

import io.reactivex.functions.Function;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ListCaster implements Function {
    public final Function1 upstream;

    public ListCaster(BookListMapper function) {
        this.upstream = function;
    }

    @Override
    public final Object apply(Object p0) {
        Object invoke;
        invoke = KotlinInvoker.invoke(this.upstream, "$tmp0", p0, "p0", p0);
        return (List) invoke;
    }
}
