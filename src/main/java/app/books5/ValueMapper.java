package app.books5;

import lambdas.KotlinInvoker;
import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;
import io.reactivex.SingleSource;

/**
 * Adapts the wrapped function to RxJava's Function; the result is cast to SingleSource, so any other
 * return type fails with ClassCastException.
 */
public final class ValueMapper implements Function {

    public final Function1 function;

    public ValueMapper(IgnoreErrorHandler ignoreErrorHandler) {
        this.function = ignoreErrorHandler;
    }

    @Override
    public final Object apply(Object p0) {
        return (SingleSource) KotlinInvoker.invoke(this.function, "$tmp0", p0, "p0", p0);
    }
}
