/*
 * Adapts a Kotlin Function1 to an RxJava Function. apply hands the stored function and its input
 * to KotlinInvoker.invoke, then casts what comes back to SingleSource. A result of another type
 * throws ClassCastException, and a null result passes the cast and is returned as is.
 */
package app.books4;

import io.reactivex.SingleSource;
import kotlin.jvm.functions.Function1;
import lambdas.KotlinInvoker;
import io.reactivex.functions.Function;

/**
 * Both kinds produce the same SingleSource cast, so kind does not change the result.
 */
public final class ConvertMapper implements Function {
    public final int kind;
    public final Function1 source;

    public ConvertMapper(int kind, Function1 source) {
        this.kind = kind;
        this.source = source;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object p0) {
        int i = this.kind;
        Object result = KotlinInvoker.invoke(this.source, "$tmp0", p0, "p0", p0);
        switch (i) {
            case 0:
                return (SingleSource) result;
            default:
                return (SingleSource) result;
        }
    }
}
