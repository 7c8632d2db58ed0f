/*
 * Predicate that invokes the BooleanSelector through KotlinInvoker and unboxes the Boolean result.
 */
package app.api;

import io.reactivex.functions.Predicate;
import kotlin.jvm.functions.Function1;

import lambdas.KotlinInvoker;

public final class TruthyPredicate<T> implements Predicate<T> {

    public final Function1 selector;

    public TruthyPredicate(BooleanSelector selector) {
        this.selector = selector;
    }

    @Override
    public final boolean test(T p0) {
        // A null result throws NullPointerException when it is unboxed, and a non-Boolean throws
        // ClassCastException.
        return (Boolean) KotlinInvoker.invoke(selector, "$tmp0", p0, "p0", p0);
    }

}
