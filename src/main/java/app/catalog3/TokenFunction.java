package app.catalog3;

import cu.Function2;

import j1.KotlinInvoker;

import mv.Function1;

import zt.DeferredResult;

/**
 * Adapts a TokenMapper to Function2, and the result is cast to DeferredResult.
 */
public final class TokenFunction implements Function2 {
    public final Function1 delegate;

    public TokenFunction(TokenMapper tokenMapper) {
        this.delegate = tokenMapper;
    }

    @Override // cu.Function2
    public final Object apply(Object obj) {
        // invokeChecked is given the receiver and argument names it checks before calling the
        // delegate.
        return (DeferredResult) KotlinInvoker.invokeChecked(this.delegate, "$tmp0", obj, "p0", obj);
    }
}
