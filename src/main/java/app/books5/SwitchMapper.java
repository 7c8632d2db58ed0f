/*
 * Adapts a Kotlin one-argument function to RxJava's Function by passing the input through
 * KotlinInvoker and casting the result to SingleSource, so any other result type throws
 * ClassCastException.
 */
package app.books5;

import lambdas.KotlinInvoker;
import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;
import io.reactivex.SingleSource;

public final class SwitchMapper implements Function {

    public final Function1 function;
    public final int kind;

    public SwitchMapper(int switchingField, Function1 function) {
        this.kind = switchingField;
        this.function = function;
    }

    @Override
    public final Object apply(Object p0) {
        int i = this.kind;
        Function1 function = this.function;
        // Both branches make the same call, so every kind value yields the same result.
        switch (i) {
            case 0:
                return (SingleSource) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0);
            default:
                return (SingleSource) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0);
        }
    }
}
