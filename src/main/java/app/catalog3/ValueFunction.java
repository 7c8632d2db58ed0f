package app.catalog3;

import cu.Function2;

import j1.KotlinInvoker;

import mv.Function1;

import zt.DeferredResult;

/**
 * Both kinds behave the same way, calling the delegate and casting its result to DeferredResult.
 */
public final class ValueFunction implements Function2 {
    public final Function1 delegate;
    public final int kind;

    public ValueFunction(int i, Function1 function1) {
        this.kind = i;
        this.delegate = function1;
    }

    @Override // cu.Function2
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (DeferredResult) KotlinInvoker.invokeChecked(this.delegate, "$tmp0", obj, "p0", obj);
            default:
                // Any kind other than 0 takes this branch, which matches case 0.
                return (DeferredResult) KotlinInvoker.invokeChecked(this.delegate, "$tmp0", obj, "p0", obj);
        }
    }
}
