/*
 * Adapts a Function1 to an RxJava Function and casts the delegate's result according to the kind
 * fixed at construction.
 */
package app.catalog3;

import app.core.NullableValue;

import io.reactivex.functions.Function;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

/**
 * Kinds 0 and 1 give a SingleSource; any other kind gives a NullableValue.
 */
public final class ValueFunctionB implements Function {
    public final Function1 delegate;
    /**
     * Values other than 0 and 1, negatives included, all fall to the default branch.
     */
    public final int kind;

    public ValueFunctionB(int i, Function1 function1) {
        this.kind = i;
        this.delegate = function1;
    }

    @Override // Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (SingleSource) KotlinInvoker.invoke(this.delegate, "$tmp0", obj, "p0", obj);
            case 1:
                return (SingleSource) KotlinInvoker.invoke(this.delegate, "$tmp0", obj, "p0", obj);
            default:
                // A null result passes this cast unchanged, and a result of any other type throws
                // ClassCastException.
                return (NullableValue) KotlinInvoker.invoke(this.delegate, "$tmp0", obj, "p0", obj);
        }
    }
}
