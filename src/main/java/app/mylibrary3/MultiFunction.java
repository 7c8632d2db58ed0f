package app.mylibrary3;

import feed.collections.BaseCollectionLoader;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

import io.reactivex.Single;

public final class MultiFunction implements Function {
    public final int $r8$classId;
    public final Object f$0;

    public MultiFunction(int i, Object obj) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        int i = this.$r8$classId;
        Object obj2 = this.f$0;
        switch (i) {
            case 0:
                return (SingleSource) ((Function1) obj2).invoke(obj);
            case 1:
                return (List) ((Function1) obj2).invoke(obj);
            case 2:
                return (SingleSource) ((Function1) obj2).invoke(obj);
            default:
                return Single.just(((BaseCollectionLoader) obj2).buildResult((List) obj));
        }
    }
}
