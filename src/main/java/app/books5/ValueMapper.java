package app.books5;

import app.kotlin.KotlinInvoker;
import app.kotlin.UnaryFunction;
import app.rx.Function2;
import app.util.DeferredResult;

/**
 * Adapts the wrapped function to Function2; the result is cast to DeferredResult, so any other
 * return type fails with ClassCastException.
 */
public final class ValueMapper implements Function2 {

    public final UnaryFunction function;

    public ValueMapper(IgnoreErrorHandler ignoreErrorHandler) {
        this.function = ignoreErrorHandler;
    }

    @Override
    public final Object apply(Object p0) {
        return (DeferredResult) KotlinInvoker.callWithArgs(this.function, "$tmp0", p0, "p0", p0);
    }
}
