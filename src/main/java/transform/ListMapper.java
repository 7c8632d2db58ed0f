/*
 * Rx function that delegates to a Kotlin function and casts its result to a List; the cast throws
 * for any other type.
 */
package transform;

import java.util.List;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

public final class ListMapper implements Function {
    public final Function1 mapper;

    public ListMapper(Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object value) {
        return (List) mapper.invoke(value);
    }
}
