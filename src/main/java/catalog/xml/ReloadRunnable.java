/*
 * Posted to the main handler by the add and sync tasks before they touch storage, so observers of
 * the refresh subject see a loading state that keeps the cached list.
 */
package catalog.xml;

import app.core.Resource;

import java.util.List;

import app.ixnotor.IxnoTorSubscription;
import io.reactivex.subjects.BehaviorSubject;

public final class ReloadRunnable implements Runnable {
    @Override
    public final void run() {
        // Re-emits the current subscription list as loading.
        BehaviorSubject<Resource<List<IxnoTorSubscription>>> subject = SubscriptionManager.refreshSubject;
        Resource current = (Resource) subject.getValue();
        subject.onNext(Resource.Companion.toLoading(current, current.getCached()));
    }
}
