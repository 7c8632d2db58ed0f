/*
 * Adapts a Kotlin function into an RxJava Function. Kind decides only the cast applied to the
 * result: Resource for kind 0 and List otherwise.
 */
package app.books3;

import io.reactivex.functions.Function;
import java.util.List;
import kotlin.jvm.functions.Function1;
import app.core.Resource;

public final class QueryMapper implements Function {
    public final int kind;
    public final Function1 source;

    public QueryMapper(int kind, Function1 source) {
        this.kind = kind;
        this.source = source;
    }

    @Override public final Object apply(Object page) {
        if (kind == 0) {
            return (Resource) source.invoke(page);
        }

        return (List) source.invoke(page);
    }
}
