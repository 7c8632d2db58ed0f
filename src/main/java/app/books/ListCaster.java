package app.books;

import cu.i_2;

import helpers.KotlinInvoker;

import mv.l_2;

import java.util.List;

/**
 * Adapter that runs the wrapped list mapper and casts its result to a raw List.
 */
public final class ListCaster implements i_2 {
    public final l_2 upstream;

    public ListCaster(BookListMapper function) {
        this.upstream = function;
    }

    @Override
    public final Object apply(Object p0) {
        Object invoke;
        // The element type is not checked; only the List cast can fail.
        invoke = KotlinInvoker.checkAndInvoke(this.upstream, "$tmp0", p0, "p0", p0);
        return (List) invoke;
    }
}
