/*
 * Adapts any Kotlin one-argument function into an RxJava Function whose apply casts the function's
 * result to SingleSource.
 */
package app.books3;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;
import io.reactivex.SingleSource;

public final class ItemMapper implements Function {
    public final Function1 source;

    public ItemMapper(Function1 source) {
        this.source = source;
    }

    @Override public final Object apply(Object item) {
        return (SingleSource) source.invoke(item);
    }
}
