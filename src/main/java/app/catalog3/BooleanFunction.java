package app.catalog3;

import io.reactivex.functions.Function;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a BooleanMapper to Function; a result that is not a Boolean fails the cast.
 */
public final class BooleanFunction implements Function {
    public final Function1 delegate;

    public BooleanFunction(Function1 booleanMapper) {
        this.delegate = booleanMapper;
    }

    @Override // Function
    public final Object apply(Object obj) {
        return (Boolean) KotlinInvoker.invoke(this.delegate, "$tmp0", obj, "p0", obj);
    }
}
