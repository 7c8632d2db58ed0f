package interests;

import cu.Function2;

import j1.KotlinInvoker;

import mv.Function1;

/**
 * Applies a mapper function and returns its result as a string.
 */
public final class StringMapper implements Function2 {

    public final Function1 mapper;

    public StringMapper(Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object obj0) {
        // The cast throws ClassCastException if the mapper returns a non-string; a null result
        // passes through as null.
        String string = (String) KotlinInvoker.invokeChecked(this.mapper, "$tmp0", obj0, "p0", (Object)obj0);
        return string;
    }
}
