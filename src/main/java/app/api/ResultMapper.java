/*
 * Runs a Kotlin function on each value and casts the result according to kind: 0 to String, 1 to
 * List, 2 to kotlin.Pair, and any other value to SingleSource.
 */
package app.api;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;
import lambdas.KotlinInvoker;

import java.util.List;

public final class ResultMapper implements Function {
    public final int kind;
    public final Function1 mapper;

    public ResultMapper(int kind, Function1 mapper) {
        this.kind = kind;
        this.mapper = mapper;
    }

    @Override
    public final Object apply(final Object o) {
        // The function runs before kind is checked, so a wrong kind shows up only as a
        // ClassCastException after the call.
        Object result = KotlinInvoker.invoke(this.mapper, "$tmp0", o, "p0", o);

        switch (this.kind) {
            case 0: {
                return (String) result;
            }
            case 1: {
                return (List) result;
            }
            case 2: {
                return (kotlin.Pair) result;
            }
            default: {
                return (SingleSource) result;
            }
        }
    }
}
