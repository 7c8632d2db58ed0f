package app.activity;

import functions.Invokable;

import interop.KotlinInvoker;

import reactive.MapFunction;

/**
 * Adapts a collection fetch function to a reactive map step, passing each element straight to it.
 */
public final class CollectionMapper implements MapFunction {
    public final Invokable function;

    public CollectionMapper(CollectionFetchFunction function) {
        this.function = function;
    }

    @Override
    public Object apply(final Object t) {
        return KotlinInvoker.checkedInvoke(function, "$tmp0", t, "p0", t);
    }
}
