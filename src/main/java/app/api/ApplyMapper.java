package app.api;

import io.reactivex.functions.Function;
import lambdas.KotlinInvoker;
import kotlin.jvm.functions.Function1;
import io.reactivex.SingleSource;

/**
 * Forwards apply() to the wrapped function, casting its result to SingleSource.
 */
public final class ApplyMapper implements Function {
    public final Function1 source;

    @Override
    public final Object apply(Object p1) {
        // invokeChecked rejects a null argument under the given parameter names before calling
        // source.
        return (SingleSource) KotlinInvoker.invoke(source, "$tmp0", p1, "p0", p1);
    }

    public ApplyMapper(MyNewspapersApi api) {
        this.source = api;
    }
}
