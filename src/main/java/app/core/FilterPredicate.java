/*
 * Adapts a Kotlin one-argument function to an RxJava Predicate. It calls the function through
 * KotlinInvoker and unboxes the result as a Boolean, so a null or non-Boolean result throws.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Predicate;
import lambdas.KotlinInvoker;

public final class FilterPredicate implements Predicate {
    public final Function1 function;

    public FilterPredicate(Function1 function1) {
        this.function = function1;
    }

    @Override // app.filter.Predicate2
    public final boolean test(Object obj) {
        return ((Boolean) KotlinInvoker.invoke(this.function, "$tmp0", obj, "p0", obj)).booleanValue();
    }
}
