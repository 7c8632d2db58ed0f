/*
 * Main-thread step that publishes a finished subscription list on the refresh subject as a
 * Success, ending the loading state that the add and sync tasks start.
 */
package catalog.xml;

import java.util.ArrayList;
import java.util.List;

import app.core.Resource;

import app.ixnotor.IxnoTorSubscription;

public final class SubscriptionsUpdateRunnable implements Runnable {
    public final List<IxnoTorSubscription> subscriptions;

    public SubscriptionsUpdateRunnable(ArrayList<IxnoTorSubscription> list) {
        // Keeps the caller's list reference as given.
        subscriptions = list;
    }

    @Override
    public final void run() {
        SubscriptionManager.refreshSubject.onNext(
                new Resource.Success<>(subscriptions, false)
        );
    }
}
