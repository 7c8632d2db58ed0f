package app.catalog3;

import app.api.SubscriptionApi;
import app.books2.CatalogSection;
import app.core.OrderHelper;

import cu.Function2;

import j1.KotlinInvoker;

import java.util.List;

import mv.Function1;

import zt.DeferredResult;

/**
 * Kinds 0–2 call a Function1 delegate; any other kind expects an OrderHelper as the delegate.
 */
public final class MultiFunction implements Function2 {
    public final Object delegate;
    public final int kind;

    public MultiFunction(int i, Object obj) {
        this.kind = i;
        this.delegate = obj;
    }

    @Override // cu.Function2
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (CatalogSection) KotlinInvoker.invokeChecked((Function1) this.delegate, "$tmp0", obj, "p0", obj);
            case 1:
                return (DeferredResult) KotlinInvoker.invokeChecked((Function1) this.delegate, "$tmp0", obj, "p0", obj);
            case 2:
                return (List) KotlinInvoker.invokeChecked((Function1) this.delegate, "$tmp0", obj, "p0", obj);
            default:
                // Changes the shared order state in place and returns that same instance, not a
                // copy.
                OrderHelper.OrderState orderState = ((OrderHelper) this.delegate).orderState;
                orderState.accessInfo = (SubscriptionApi.ExternalIdentity) obj;
                return orderState;
        }
    }
}
