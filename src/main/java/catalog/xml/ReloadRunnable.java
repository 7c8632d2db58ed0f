package catalog.xml;

import app.core.Resource;

import java.util.List;

import app.ixnotor.IxnoTorSubscription;

public final class ReloadRunnable implements Runnable {
    @Override
    public final void run() {
        // Re-emits the current subscription list as loading.
        wu.a_2<Resource<List<IxnoTorSubscription>>> subject = SubscriptionManager.refreshSubject;
        Resource current = (Resource) subject.s();
        subject.c(Resource.toLoading(current, false, 3));
    }
}
