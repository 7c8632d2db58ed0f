/*
 * Adapts a Kotlin one-argument function to the RxJava Function interface, passing each value
 * straight to invoke and returning its result unchanged.
 */
package app.activity;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class CollectionMapper implements Function<Object, Object> {
    public final Function1<Object, Object> function;

    public CollectionMapper(Function1<Object, Object> function) {
        this.function = function;
    }

    @Override
    public Object apply(final Object t) {
        return function.invoke(t);
    }
}
