/*
 * Adapts a Kotlin function into an RxJava Function. Kind chooses the result cast: SingleSource for
 * 0, String for 1 and Observable for any other kind. A result of another type fails with
 * ClassCastException.
 */
package app.books3;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;
import io.reactivex.SingleSource;
import io.reactivex.Observable;

public final class StringMapper implements Function {
    public final int kind;
    public final Function1 source;

    public StringMapper(int kind, Function1 source) {
        this.kind = kind;
        this.source = source;
    }

    @Override public final Object apply(Object page) {
        switch (kind) {
            case 0:
                return (SingleSource) source.invoke(page);
            case 1:
                return (String) source.invoke(page);
            default:
                return (Observable) source.invoke(page);
        }
    }
}
