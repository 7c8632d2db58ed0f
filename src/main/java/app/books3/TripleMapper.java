/*
 * Adapts a Kotlin function into an RxJava Function. Kind chooses the result cast: Resource for 0,
 * Service for 1 and SingleSource for any other kind, so a mismatched result fails at the cast.
 */
package app.books3;

import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;
import app.core.Resource;
import io.reactivex.SingleSource;

public final class TripleMapper implements Function {
    public final Function1 source;
    public final int kind;

    public TripleMapper(int kind, Function1 source) {
        this.kind = kind;
        this.source = source;
    }

    @Override public final Object apply(Object page) {
        if (kind == 0) {
            return (Resource) source.invoke(page);
        }
        if (kind == 1) {
            return (Service) source.invoke(page);
        }
        return (SingleSource) source.invoke(page);
    }
}
