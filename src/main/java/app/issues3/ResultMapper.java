/*
 * Adapts a Kotlin Function1 to an RxJava Function; the id picks the result type, List for 0 and
 * SingleSource otherwise.
 */
package app.issues3;

import lambdas.KotlinInvoker;

import java.util.List;

public final class ResultMapper implements io.reactivex.functions.Function {
    public final kotlin.jvm.functions.Function1 function;
    public final int id;

    public ResultMapper(int i, kotlin.jvm.functions.Function1 function1) {
        this.id = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object object) {
        // null-checks the function and the argument, then invokes the function
        Object result = KotlinInvoker.invoke(function, "$tmp0", object, "p0", object);
        // The function has already run for both ids; only the cast differs, and a result of
        // another type throws ClassCastException here.
        switch (this.id) {
            case 0:
                return (List) result;
            default:
                return (io.reactivex.SingleSource) result;
        }
    }
}
