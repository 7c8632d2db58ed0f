/*
 * Lets a Kotlin Function1 act as an RxJava Function that yields a SingleSource.
 */
package app.catalog3;

import io.reactivex.functions.Function;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

/**
 * Both kinds call the delegate the same way and cast its result to SingleSource.
 */
public final class ValueFunctionD implements Function {
    public final Function1 delegate;
    public final int kind;

    public ValueFunctionD(int i, Function1 function1) {
        this.kind = i;
        this.delegate = function1;
    }

    @Override // Function
    public final Object apply(Object obj) {
        // The value of kind has no effect, because both branches make the same call. A null result
        // passes the cast, and any other type throws ClassCastException.
        switch (this.kind) {
            case 0:
                return (SingleSource) KotlinInvoker.invoke(this.delegate, "$tmp0", obj, "p0", obj);
            default:
                return (SingleSource) KotlinInvoker.invoke(this.delegate, "$tmp0", obj, "p0", obj);
        }
    }
}
