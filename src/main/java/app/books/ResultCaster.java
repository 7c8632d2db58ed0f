/*
 * RxJava Function over a BookMapper: apply hands the wrapped function and its argument to
 * KotlinInvoker.invoke and casts the result to Book, throwing ClassCastException otherwise.
 */
package app.books;

import app.books2.Book;

import io.reactivex.functions.Function;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

public final class ResultCaster implements Function {
    public final Function1 upstream;

    public ResultCaster(BookMapper function) {
        this.upstream = function;
    }

    @Override
    public final Object apply(Object p0) {
        Object invoke;
        invoke = KotlinInvoker.invoke(this.upstream, "$tmp0", p0, "p0", p0);
        return (Book) invoke;
    }
}
