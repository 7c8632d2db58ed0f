package app.api;

import util.KotlinInvoker;

public final class TruthyPredicate<T> implements cu.j_2<T> {

    public final mv.l_2 selector;

    public TruthyPredicate(BooleanSelector selector) {
        this.selector = selector;
    }

    @Override
    public final boolean test(T p0) {
        // Unboxes the selector's result, so a null result throws NullPointerException.
        return (Boolean) KotlinInvoker.invoke(selector, "$tmp0", p0, "p0", p0);
    }

}
