package app.torvilin;

import lambdas.KotlinInvoker;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

/**
 * Adapts a mapping function to Function; the input is passed as both named arguments and the result is
 * cast to SingleSource.
 */
public final class ResultMapper implements Function {
    public final Function1 function;

    public ResultMapper(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object input) {
        return (SingleSource) KotlinInvoker.invoke(this.function, "$tmp0", input, "p0", input);
    }
}
