package interests;

import io.reactivex.functions.Function;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

/**
 * Applies a mapper function and returns its result as a string.
 */
public final class StringMapper implements Function {

    public final Function1 mapper;

    public StringMapper(Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object value) {
        // The cast throws ClassCastException if the mapper returns a non-string; a null result
        // passes through as null.
        String string = (String) KotlinInvoker.invoke(this.mapper, "$tmp0", value, "p0", value);
        return string;
    }
}
