package social;

import app.events.ServicePairEvent;
import functions.Predicate2;

/**
 * Passes an event only when its service is entitled; a non-ServicePairEvent input throws.
 */
public final class VisibilityFilter implements Predicate2 {

    public VisibilityFilter() {
    }

    @Override
    public final boolean test(Object param) {
        return ((ServicePairEvent) param).service.entitled;
    }
}
