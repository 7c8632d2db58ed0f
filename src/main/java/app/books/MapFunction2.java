package app.books;

import app.books2.BookPagedResult;

import cu.i_2;

import helpers.KotlinInvoker;

import mv.l_2;

/**
 * Function adapter whose result cast depends on kind: 0 casts to BookPagedResult, any other value
 * casts to Boolean.
 */
public final class MapFunction2 implements i_2 {
    public final int kind;
    public final l_2 function;

    public MapFunction2(int kind, l_2 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object apply(Object p0) {
        Object invoke;
        invoke = KotlinInvoker.checkAndInvoke(function, "$tmp0", p0, "p0", p0);
        // The cast happens after the call, so a wrong kind fails with ClassCastException only once
        // the function has run.
        switch (kind) {
            case 0:
                return (BookPagedResult) invoke;
            default:
                return (Boolean) invoke;
        }
    }
}
