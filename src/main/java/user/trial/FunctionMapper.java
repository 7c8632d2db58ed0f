/*
 * Adapts a PurchaseEligibilityMapper, held as a Kotlin Function1, to the RxJava Function
 * interface. apply passes its input through KotlinInvoker to that target and casts the result to
 * SingleSource, so any other result type throws ClassCastException.
 */
package user.trial;

import io.reactivex.SingleSource;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Function;

public final class FunctionMapper implements Function {
    public final Function1 target;

    public FunctionMapper(PurchaseEligibilityMapper purchaseEligibilityMapper) {
        this.target = purchaseEligibilityMapper;
    }

    @Override
    public final Object apply(Object obj) {
        return (SingleSource) KotlinInvoker.invoke(this.target, "$tmp0", obj, "p0", obj);
    }
}
