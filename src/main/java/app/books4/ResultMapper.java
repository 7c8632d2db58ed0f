package app.books4;

import functions.Function1;
import lambdas.KotlinInvoker;
import rx.Function;
import streams.StreamSource;

/**
 * Adapts a Kotlin function to rx.Function and casts each result to StreamSource; a result of
 * another type throws ClassCastException.
 */
public final class ResultMapper implements Function {
    public final Function1 source;

    public ResultMapper(ResultFunction source) {
        this.source = source;
    }

    @Override // rx.Function
    public final Object apply(Object p0) {
        return (StreamSource) KotlinInvoker.invoke(this.source, "$tmp0", p0, "p0", p0);
    }
}
