package app.purchase;

import io.reactivex.functions.Predicate;

import kotlin.jvm.functions.Function1;

import lambdas.KotlinInvoker;

/**
 * Adapts the wrapped function to Predicate; a null or non-Boolean result throws when it is cast
 * or unboxed.
 */
public final class EnabledPredicate implements Predicate {

    public final Function1 function;

    public EnabledPredicate(ServiceFilter bundleFilterEnabled) {
        this.function = bundleFilterEnabled;
    }

    @Override
    public final boolean test(Object p0) {
        return ((Boolean) KotlinInvoker.invoke(this.function, "$tmp0", p0, "p0", p0)).booleanValue();
    }
}
