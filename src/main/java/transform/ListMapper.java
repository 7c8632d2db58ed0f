package transform;

import java.util.List;

import kotlin.jvm.functions.Function1;
import util.KotlinInvoker;

/**
 * Adapts a list-returning function to the stream mapper interface; the result is cast to List.
 */
public final class ListMapper implements cu.i_2 {
    public final Function1 mapper;

    public ListMapper(ListTransform mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object p0) {
        return (List) KotlinInvoker.checkAndInvoke(mapper, "$tmp0", p0, "p0", p0);
    }
}
