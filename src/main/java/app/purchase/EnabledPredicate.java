package app.purchase;

import app.kotlin.KotlinInvoker;
import app.kotlin.UnaryFunction;
import app.rx.Predicate2;

/**
 * Adapts the wrapped function to Predicate2; a null or non-Boolean result throws when it is cast
 * or unboxed.
 */
public final class EnabledPredicate implements Predicate2 {

    public final UnaryFunction function;

    public EnabledPredicate(ServiceFilter bundleFilterEnabled) {
        this.function = bundleFilterEnabled;
    }

    @Override
    public final boolean test(Object p0) {
        return ((Boolean) KotlinInvoker.callWithArgs(this.function, "$tmp0", p0, "p0", p0)).booleanValue();
    }
}
