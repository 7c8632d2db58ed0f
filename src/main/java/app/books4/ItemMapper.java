package app.books4;

import deferred.DeferredResult;
import functions.Function1;
import lambdas.KotlinInvoker;
import rx.Function;

/**
 * Adapts a Kotlin function to rx.Function and casts each result to DeferredResult; a result of
 * another type throws ClassCastException.
 */
public final class ItemMapper implements Function {
    public final Function1 source;

    public ItemMapper(ItemFunction source) {
        this.source = source;
    }

    @Override // rx.Function
    public final Object apply(Object p0) {
        return (DeferredResult) KotlinInvoker.invoke(this.source, "$tmp0", p0, "p0", p0);
    }
}
