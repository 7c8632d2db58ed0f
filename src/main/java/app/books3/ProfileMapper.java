/*
 * Adapts a Kotlin function into an RxJava Function. Kind selects only the result cast: Resource
 * for kind 0 and SingleSource for any other kind.
 */
package app.books3;

import app.core.Resource;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;
import io.reactivex.SingleSource;

public final class ProfileMapper implements Function {
    public final int kind;
    public final Function1 source;

    public ProfileMapper(int kind, Function1 source) {
        this.kind = kind;
        this.source = source;
    }

    @Override public final Object apply(Object page) {
        if (kind == 0) {
            return (Resource) source.invoke(page);
        }
        return (SingleSource) source.invoke(page);
    }
}
