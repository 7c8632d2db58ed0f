/*
 * Lets an ArticlePagerViewModel.ServiceVersionMapper act as an RxJava filter.
 */
package app.article;

import io.reactivex.functions.Predicate;
import lambdas.KotlinInvoker;
import kotlin.jvm.functions.Function1;
/**
 * Adapts a Boolean-returning function to Predicate.
 */
public final class PredicateFunction implements Predicate {
    public final Function1 predicate;

    public PredicateFunction(ArticlePagerViewModel.ServiceVersionMapper predicate1) {
        this.predicate = predicate1;
    }

    @Override
    public final boolean test(Object obj) {
        // The Boolean result is unboxed: a null result throws NullPointerException, and a
        // non-Boolean result throws ClassCastException.
        return ((Boolean) KotlinInvoker.checkAndInvoke(this.predicate, "$tmp0", obj, "p0", obj)).booleanValue();
    }
}
