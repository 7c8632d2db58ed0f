package app.books4;

import kotlin.jvm.functions.Function1;
import lambdas.KotlinInvoker;
import io.reactivex.functions.Function;
import org.reactivestreams.Publisher;

/**
 * Adapts a Kotlin function to io.reactivex.functions.Function and casts each result to StreamSource; a result of
 * another type throws ClassCastException.
 */
public final class ResultMapper implements Function {
    public final Function1 source;

    public ResultMapper(Function1 source) {
        this.source = source;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object p0) {
        return (Publisher) KotlinInvoker.invoke(this.source, "$tmp0", p0, "p0", p0);
    }
}
