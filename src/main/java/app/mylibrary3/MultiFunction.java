package app.mylibrary3;

import feed.collections.BaseCollectionLoader;

import functional.Function2;

import java.util.List;

import lambdas.Function1;

import reactive.DeferredResult;

import reactive.SingleResult;

public final class MultiFunction implements Function2 {
    public final int $r8$classId;
    public final Object f$0;

    public MultiFunction(int i, Object obj) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override // functional.Function2
    public final Object apply(Object obj) {
        int i = this.$r8$classId;
        Object obj2 = this.f$0;
        switch (i) {
            case 0:
                return (DeferredResult) ((Function1) obj2).invoke(obj);
            case 1:
                return (List) ((Function1) obj2).invoke(obj);
            case 2:
                return (DeferredResult) ((Function1) obj2).invoke(obj);
            default:
                return SingleResult.fromValue(((BaseCollectionLoader) obj2).buildResult((List) obj));
        }
    }
}
