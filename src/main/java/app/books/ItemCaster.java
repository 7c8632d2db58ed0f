package app.books;

import app.books2.BookPagedResult;

import cu.i_2;

import helpers.KotlinInvoker;

import mv.l_2;

/**
 * Adapter that runs the wrapped mapper and casts its result to BookPagedResult.
 */
public final class ItemCaster implements i_2 {
    public final l_2 upstream;

    public ItemCaster(BookPagedResultMapper function) {
        this.upstream = function;
    }

    @Override
    public final Object apply(Object p0) {
        Object invoke;
        // The argument is passed through unchanged as the mapper's only input.
        invoke = KotlinInvoker.checkAndInvoke(this.upstream, "$tmp0", p0, "p0", p0);
        return (BookPagedResult) invoke;
    }
}
