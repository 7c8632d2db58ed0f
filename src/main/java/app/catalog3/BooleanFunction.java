package app.catalog3;

import cu.Function2;

import j1.KotlinInvoker;

import mv.Function1;

/**
 * Adapts a BooleanMapper to Function2; a result that is not a Boolean fails the cast.
 */
public final class BooleanFunction implements Function2 {
    public final Function1 delegate;

    public BooleanFunction(BooleanMapper booleanMapper) {
        this.delegate = booleanMapper;
    }

    @Override // cu.Function2
    public final Object apply(Object obj) {
        return (Boolean) KotlinInvoker.invokeChecked(this.delegate, "$tmp0", obj, "p0", obj);
    }
}
