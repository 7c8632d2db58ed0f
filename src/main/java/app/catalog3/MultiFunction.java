/*
 * Adapts a stored delegate to an RxJava Function, with the int kind choosing what each apply call
 * does. Kinds 0 to 2 pass the input to a Function1 delegate through KotlinInvoker and cast the
 * result, and any other kind treats the delegate as an OrderHelper.
 */
package app.catalog3;

import app.api.SubscriptionApi;
import app.books2.CatalogSection;
import app.core.OrderHelper;

import io.reactivex.functions.Function;

import lambdas.KotlinInvoker;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

public final class MultiFunction implements Function {
    public final Object delegate;
    public final int kind;

    public MultiFunction(int i, Object obj) {
        this.kind = i;
        this.delegate = obj;
    }

    @Override // Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (CatalogSection) KotlinInvoker.invoke((Function1) this.delegate, "$tmp0", obj, "p0", obj);
            case 1:
                return (SingleSource) KotlinInvoker.invoke((Function1) this.delegate, "$tmp0", obj, "p0", obj);
            case 2:
                return (List) KotlinInvoker.invoke((Function1) this.delegate, "$tmp0", obj, "p0", obj);
            default:
                // Writes into the helper's shared OrderState and returns that same object, not a
                // copy: with kind 3 and identity X, orderState.accessInfo becomes X and that
                // OrderState is emitted.
                OrderHelper.OrderState orderState = ((OrderHelper) this.delegate).orderState;
                orderState.accessInfo = (SubscriptionApi.ExternalIdentity) obj;
                return orderState;
        }
    }
}
