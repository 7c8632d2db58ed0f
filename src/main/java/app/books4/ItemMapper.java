package app.books4;

import io.reactivex.SingleSource;
import kotlin.jvm.functions.Function1;
import lambdas.KotlinInvoker;
import io.reactivex.functions.Function;

/**
 * Adapts a Kotlin function to io.reactivex.functions.Function and casts each result to SingleSource; a result of
 * another type throws ClassCastException.
 */
public final class ItemMapper implements Function {
    public final Function1 source;

    public ItemMapper(Function1 source) {
        this.source = source;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object p0) {
        return (SingleSource) KotlinInvoker.invoke(this.source, "$tmp0", p0, "p0", p0);
    }
}
