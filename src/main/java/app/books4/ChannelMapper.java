package app.books4;

import app.books2.BookLicense;
import kotlin.jvm.functions.Function1;
import lambdas.KotlinInvoker;
import io.reactivex.functions.Function;

/**
 * Adapts a Kotlin function to io.reactivex.functions.Function and casts each result to BookLicense; a result of
 * another type throws ClassCastException.
 */
public final class ChannelMapper implements Function {
    public final Function1 source;

    public ChannelMapper(Function1 source) {
        this.source = source;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object p0) {
        return (BookLicense) KotlinInvoker.invoke(this.source, "$tmp0", p0, "p0", p0);
    }
}
