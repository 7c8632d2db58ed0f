package app.books;

import app.books2.BooksByCategoryWithAggregates;

import io.reactivex.functions.Function;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * Adapter whose result cast depends on kind: 0 gives BooksByCategoryWithAggregates, 1 gives the
 * result as it is, anything else gives List.
 */
public final class SwitchCaster implements Function {
    public final int kind;
    public final Function1 upstream;

    public SwitchCaster(int kind, Function1 function) {
        this.kind = kind;
        this.upstream = function;
    }

    @Override
    public final Object apply(Object p0) {
        Object invoke;
        invoke = KotlinInvoker.invoke(upstream, "$tmp0", p0, "p0", p0);
        // Every kind invokes the same function, so kind must match what that function returns.
        switch (kind) {
            case 0:
                return (BooksByCategoryWithAggregates) invoke;
            case 1:
                return invoke;
            default:
                return (List) invoke;
        }
    }
}
