package app.catalog3;

import io.reactivex.functions.Function;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

/**
 * Adapts a TokenMapper to Function, and the result is cast to SingleSource.
 */
public final class TokenFunction implements Function {
    public final Function1 delegate;

    public TokenFunction(Function1 tokenMapper) {
        this.delegate = tokenMapper;
    }

    @Override // Function
    public final Object apply(Object obj) {
        // invokeChecked is given the receiver and argument names it checks before calling the
        // delegate.
        return (SingleSource) KotlinInvoker.invoke(this.delegate, "$tmp0", obj, "p0", obj);
    }
}
