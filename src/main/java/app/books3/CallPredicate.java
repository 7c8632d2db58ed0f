/*
 * Adapts a Kotlin one-argument function into an RxJava Predicate: test invokes the function and
 * unboxes its Boolean result.
 */
package app.books3;

import io.reactivex.functions.Predicate;
import kotlin.jvm.functions.Function1;

public final class CallPredicate implements Predicate {
    public final Function1 source;

    public CallPredicate(NonEmptyGroupFilter source) {
        this.source = source;
    }

    @Override
    public final boolean test(Object o) {
        return (Boolean) source.invoke(o);
    }
}
