/*
 * Adapts the stored Kotlin function to RxJava's Function: apply passes p0 to KotlinInvoker.invoke
 * with that function and casts the result to FeedbackModel.Result.Mapped.
 */
package feedback;

import io.reactivex.functions.Function;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

public final class ResultMapper implements Function {
    public final Function1 function;

    public ResultMapper(ResultMappingFunction function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object p0) {
        return (FeedbackModel.Result.Mapped) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0);
    }
}
