/*
 * Adapts a wrapped Function1 to Function2. apply hands its one argument to the function through
 * KotlinInvoker.checkAndInvoke, then casts the result to a type chosen by kind.
 */
package analytics2;

import functions.Function2;
import lambdas.KotlinInvoker;
import kotlintypes.Unit;
import lambdas.Function1;
import reactive.ReactiveSource;

public final class CastFunction implements Function2 {
    public final int kind;
    public final Function1 function;

    public CastFunction(int i, Function1 function1) {
        this.kind = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        // kind 0 casts to AnalyticsConfig, 1 to Unit and 2 to ReactiveSource; any other value,
        // negative ones included, casts to int[]. A non-null result of a different type throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return (AnalyticsConfig) KotlinInvoker.checkAndInvoke(this.function, "$tmp0", obj, "p0", obj);
            case 1:
                return (Unit) KotlinInvoker.checkAndInvoke(this.function, "$tmp0", obj, "p0", obj);
            case 2:
                return (ReactiveSource) KotlinInvoker.checkAndInvoke(this.function, "$tmp0", obj, "p0", obj);
            default:
                return (int[]) KotlinInvoker.checkAndInvoke(this.function, "$tmp0", obj, "p0", obj);
        }
    }
}
