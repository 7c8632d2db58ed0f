/*
 * Adapts a Kotlin function into an RxJava Function. Kind selects only the cast on the result:
 * Observable for kind 0 and List for every other kind.
 */
package app.books3;

import io.reactivex.functions.Function;
import java.util.List;
import kotlin.jvm.functions.Function1;
import io.reactivex.Observable;

public final class ListObservableMapper implements Function {
    public final Function1 source;
    public final int kind;

    public ListObservableMapper(int kind, Function1 source) {
        this.kind = kind;
        this.source = source;
    }

    @Override public final Object apply(Object page) {
        if (kind == 0) {
            return (Observable) source.invoke(page);
        }
        return (List) source.invoke(page);
    }
}
