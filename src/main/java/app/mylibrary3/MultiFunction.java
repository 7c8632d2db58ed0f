/*
 * RxJava Function whose mapping is picked by an id fixed at construction. Ids 0 to 2 invoke a
 * wrapped Kotlin function and cast its result. Any other id treats the target as a
 * BaseCollectionLoader.
 */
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

    public MultiFunction(int classId, Object target) {
        this.$r8$classId = classId;
        this.f$0 = target;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object value) {
        Object target = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                return (SingleSource) ((Function1) target).invoke(value);
            case 1:
                return (List) ((Function1) target).invoke(value);
            case 2:
                return (SingleSource) ((Function1) target).invoke(value);
            default:
                // The input must be a List; the loader builds a result from it, which is wrapped
                // in a Single that emits it on subscription.
                return Single.just(((BaseCollectionLoader) target).buildResult((List) value));
        }
    }
}
