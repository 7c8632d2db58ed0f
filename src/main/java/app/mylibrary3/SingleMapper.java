package app.mylibrary3;

import functional.Function2;

import lambdas.Function1;

import reactive.DeferredResult;

public final class SingleMapper implements Function2 {
    public final Function1 f$0;

    public SingleMapper(Function1 function1) {
        this.f$0 = function1;
    }

    @Override // functional.Function2
    public final Object apply(Object obj) {
        return (DeferredResult) this.f$0.invoke(obj);
    }
}
