/*
 * Adapts a Kotlin function that returns a Boolean into an RxJava predicate.
 */
package app.notifications;

public final class PredicateAdapter implements io.reactivex.functions.Predicate {
    public final kotlin.jvm.functions.Function1 function;

    public PredicateAdapter(NotificationHelper.FilterFunction function) {
        super();
        this.function = function;
    }

    @Override
    public final boolean test(Object obj) {
        // A null result from the function throws NullPointerException on unboxing, and a
        // non-Boolean result throws ClassCastException.
        return (Boolean) this.function.invoke(obj);
    }
}
