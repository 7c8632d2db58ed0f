package app.catalog3;

import app.core.NullableValue;

import cu.Function2;

import j1.KotlinInvoker;

import mv.Function1;

import zt.DeferredResult;

/**
 * Kinds 0 and 1 give a DeferredResult; any other kind gives a NullableValue.
 */
public final class ValueFunctionB implements Function2 {
    public final Function1 delegate;
    public final int kind;

    public ValueFunctionB(int i, Function1 function1) {
        this.kind = i;
        this.delegate = function1;
    }

    @Override // cu.Function2
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (DeferredResult) KotlinInvoker.invokeChecked(this.delegate, "$tmp0", obj, "p0", obj);
            case 1:
                return (DeferredResult) KotlinInvoker.invokeChecked(this.delegate, "$tmp0", obj, "p0", obj);
            default:
                // A delegate that returns some other type fails here with a ClassCastException.
                return (NullableValue) KotlinInvoker.invokeChecked(this.delegate, "$tmp0", obj, "p0", obj);
        }
    }
}
