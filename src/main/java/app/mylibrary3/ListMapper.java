package app.mylibrary3;

import functional.Function2;

import java.util.List;

import lambdas.Function1;

import reactive.DeferredResult;

public final class ListMapper implements Function2 {
    public final int $r8$classId;
    public final Function1 f$0;

    public ListMapper(int i, Function1 function1) {
        this.$r8$classId = i;
        this.f$0 = function1;
    }

    @Override // functional.Function2
    public final Object apply(Object obj) {
        int i = this.$r8$classId;
        Function1 function1 = this.f$0;
        switch (i) {
            case 0:
                return (List) function1.invoke(obj);
            default:
                return (DeferredResult) function1.invoke(obj);
        }
    }
}
