/*
 * Adapts a Kotlin function into an RxJava Predicate by invoking it through KotlinInvoker and
 * unboxing the Boolean it returns.
 */
package app.homefeed;

import io.reactivex.functions.Predicate;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

/**
 * Predicate backed by a function returning a Boolean.
 */
public final class FeedPredicate implements Predicate {

    public final Function1 predicateFn;

    public FeedPredicate(Function1 predicateFn) {
        this.predicateFn = predicateFn;
    }

    @Override
    public final boolean test(Object value) {
        Boolean result = (Boolean) KotlinInvoker.invoke(this.predicateFn, "$tmp0", value, "p0", value);
        // A null result throws NullPointerException on unboxing, and a non-Boolean result throws
        // ClassCastException on the line above.
        return result.booleanValue();
    }
}
