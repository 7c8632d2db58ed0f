package app.deeplink;

import app.core.MutableRef;

import functional.Function2;

import lambdas.Function1;

import reactive.DeferredResult;

public final class ResultMapper2 implements Function2 {
    public final int $r8$classId;
    public final Function1 f$0;

    public ResultMapper2(int i, Function1 function1) {
        this.$r8$classId = i;
        this.f$0 = function1;
    }

    @Override // functional.Function2
    public final Object apply(Object obj) {
        int i = this.$r8$classId;
        Function1 function1 = this.f$0;
        // The class id only selects which result type the mapped value is cast to
        switch (i) {
            case 0:
                return (MutableRef) function1.invoke(obj);
            default:
                return (DeferredResult) function1.invoke(obj);
        }
    }
}
