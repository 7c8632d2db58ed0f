package app.books4;

import functions.Function1;
import lambdas.KotlinInvoker;
import rx.Function;

import java.util.List;

/**
 * Adapts a Kotlin function to rx.Function and casts each result to List; a result of another type
 * throws ClassCastException.
 */
public final class ListMapper implements Function {
    public final Function1 source;

    public ListMapper(ListFunction source) {
        this.source = source;
    }

    @Override // rx.Function
    public final Object apply(Object p0) {
        return (List) KotlinInvoker.invoke(this.source, "$tmp0", p0, "p0", p0);
    }
}
