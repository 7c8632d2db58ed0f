/*
 * RxJava filter that keeps only service events whose service is marked entitled.
 */
package app.article3;

import app.events.ServicePairEvent;

public final class ItemVisiblePredicate implements io.reactivex.functions.Predicate {
    @Override
    public final boolean test(Object item) {
        ServicePairEvent service = (ServicePairEvent) item;
        return service.getService().entitled;
    }
}
