package app.issues2;

import cu.Predicate2;

import j1.KotlinInvoker;

import mv.Function1;

/**
 * Predicate backed by a function returning a Boolean.
 */
public final class CatalogPredicate implements Predicate2 {

    public final Function1 predicateFn;

    public CatalogPredicate(Function1 predicateFn) {
        this.predicateFn = predicateFn;
    }

    @Override
    public final boolean test(Object obj0) {
        // A null result from the function throws NullPointerException when unboxed, and a
        // non-Boolean result fails the cast.
        Boolean result = (Boolean) KotlinInvoker.invokeChecked(this.predicateFn, "$tmp0", obj0, "p0", (Object)obj0);
        return result.booleanValue();
    }
}
