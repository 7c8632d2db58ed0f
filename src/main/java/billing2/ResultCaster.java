/*
 * Adapts a Kotlin Function1 into an RxJava Function: it invokes the function through KotlinInvoker
 * with p0, then casts the result to a type chosen by kind.
 */
package billing2;

import java.util.List;

import app.offers.PremiumProductInfo;

public final class ResultCaster implements io.reactivex.functions.Function {
    public final kotlin.jvm.functions.Function1 function;
    public final int kind;

    public ResultCaster(int kind, kotlin.jvm.functions.Function1 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object apply(Object p0) {
        // A result of the wrong type for the chosen kind fails with ClassCastException when the
        // cast runs.
        Object result = lambdas.KotlinInvoker.invoke(this.function, "$tmp0", p0, "p0", p0);
        // kind picks the cast for the function's result: 0 to SingleSource, 1 to PremiumProductInfo,
        // anything else to List.
        switch (this.kind) {
            case 0:
                return (io.reactivex.SingleSource) result;
            case 1:
                return (PremiumProductInfo) result;
            default:
                return (List) result;
        }
    }
}
