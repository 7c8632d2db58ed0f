package app.books;

import app.books2.Book;

import cu.i_2;

import helpers.KotlinInvoker;

import mv.l_2;

/**
 * Adapter that runs the wrapped mapper and casts its result to Book.
 */
public final class ResultCaster implements i_2 {
    public final l_2 upstream;

    public ResultCaster(BookMapper function) {
        this.upstream = function;
    }

    @Override
    public final Object apply(Object p0) {
        Object invoke;
        // A result of another type throws ClassCastException at the cast below.
        invoke = KotlinInvoker.checkAndInvoke(this.upstream, "$tmp0", p0, "p0", p0);
        return (Book) invoke;
    }
}
