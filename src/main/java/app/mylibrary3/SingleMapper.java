/*
 * RxJava Function that runs a Kotlin Function1 and casts its result to SingleSource, so the output
 * can be subscribed to as a single source.
 */
package app.mylibrary3;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

public final class SingleMapper implements Function {
    public final Function1 f$0;

    public SingleMapper(Function1 function1) {
        this.f$0 = function1;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return (SingleSource) this.f$0.invoke(obj);
    }
}
