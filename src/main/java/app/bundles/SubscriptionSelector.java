/*
 * Invokes the stored function on one argument and uses index to decide what happens to the result:
 * variant 0 and every value other than 1 cast it, and variant 1 hands the call to
 * KyMWebViewerLayout.invokeUnitFunction instead.
 */
package app.bundles;

import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import cu.Function2;

import mv.Function1;

import zt.DeferredResult;

import lambdas.KotlinInvoker;

/**
 * Applies a mapper function by variant: 0 yields a DeferredResult,
 * 1 delegates to KyMWebViewerLayout, any other value yields a PublicationsSearchResult.
 */
public final class SubscriptionSelector implements Function2 {

    public final int index;
    public final Function1 mapper;

    public SubscriptionSelector(int index, Function1 mapper) {
        this.index = index;
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object obj0) {
        // Any index other than 0 or 1, such as 2 or -1, falls to the default branch and expects a
        // PublicationsSearchResult.
        switch(this.index) {
            case 0: {
                Object result = KotlinInvoker.invokeChecked(this.mapper, "$tmp0", obj0, "p0", (Object)obj0);
                return (DeferredResult) result;
            }
            case 1: {
                // This branch returns whatever invokeUnitFunction gives back, with no cast.
                return KyMWebViewerLayout.invokeUnitFunction(this.mapper, obj0);
            }
            default: {
                Object result = KotlinInvoker.invokeChecked(this.mapper, "$tmp0", obj0, "p0", (Object)obj0);
                return (PublicationsSearchResult) result;
            }
        }    }
}
