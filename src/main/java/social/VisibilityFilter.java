/*
 * RxJava filter that passes a ServicePairEvent only when its service is entitled.
 */
package social;

import app.events.ServicePairEvent;
import io.reactivex.functions.Predicate;

public final class VisibilityFilter implements Predicate {

    public VisibilityFilter() {
    }

    @Override
    public final boolean test(Object param) {
        return ((ServicePairEvent) param).getService().entitled;
    }
}
