package app.mylibrary3;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

public final class ListMapper implements Function {
    public final int $r8$classId;
    public final Function1 f$0;

    public ListMapper(int i, Function1 function1) {
        this.$r8$classId = i;
        this.f$0 = function1;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        int i = this.$r8$classId;
        Function1 function1 = this.f$0;
        switch (i) {
            case 0:
                return (List) function1.invoke(obj);
            default:
                return (SingleSource) function1.invoke(obj);
        }
    }
}
