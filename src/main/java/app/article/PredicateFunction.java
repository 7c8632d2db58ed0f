package app.article;

import functions.Predicate2;
import kotlinhelpers.KotlinInvoker;
import lambdas.Function1;

/**
 * Adapts a Boolean-returning function to Predicate2.
 */
public final class PredicateFunction implements Predicate2 {
    public final Function1 predicate;

    public PredicateFunction(ArticlePagerViewModel.ServiceVersionMapper predicate1) {
        this.predicate = predicate1;
    }

    @Override
    public final boolean test(Object obj) {
        // Unboxing throws if the function returns null.
        return ((Boolean) KotlinInvoker.checkAndInvoke(this.predicate, "$tmp0", obj, "p0", obj)).booleanValue();
    }
}
