/*
 * Adds one subscription off the main thread and reports the outcome through a callback. The
 * background step marks the shared refresh subject as loading, snapshots the stored list, removes
 * any stored entry for the same service and cid, and can place a remote order. It then reloads the
 * list, updates notification flags from the before and after lists, and posts the new list as a
 * success. Only the order's error message reaches the main thread, where it picks the callback
 * branch.
 */
package catalog.xml;

import android.os.AsyncTask;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.util.ArrayList;
import java.util.List;

import app.core.Resource;

import app.ixnotor.IxnoTorSubscription;

import util.HandlerUtils;
import timber.log.Timber;
import io.reactivex.subjects.BehaviorSubject;

public final class AddSubscriptionTask extends AsyncTask<Void, Void, String> {
    public final String cid;
    public final Service service;
    public final boolean deleteRemote;
    /**
     * When false, no order is placed, errorMessage stays null and the callback always gets
     * onSuccess.
     */
    public final boolean addOrder;
    public final boolean includeSupplements;
    public final SubscriptionManager.SubscriptionCallback callback;

    public AddSubscriptionTask(
            Service service,
            SubscriptionManager.SubscriptionCallback callback,
            String cid,
            boolean deleteRemote,
            boolean addOrder,
            boolean includeSupplements
    ) {
        this.cid = cid;
        this.service = service;
        this.deleteRemote = deleteRemote;
        this.addOrder = addOrder;
        this.includeSupplements = includeSupplements;
        this.callback = callback;
    }

    @Override
    public final String doInBackground(Void[] params) {

        HandlerUtils.init();
        HandlerUtils.mainHandler.post(new ReloadRunnable());

        BehaviorSubject<Resource<List<IxnoTorSubscription>>> subject = SubscriptionManager.refreshSubject;
        Resource current = (Resource) subject.getValue();
        // Sets loading here as well as through the posted runnable, keeping the cached list so
        // observers still have data.
        subject.onNext(Resource.Companion.toLoading(current, current.getCached()));

        // Taken before the removal so that updateNotifications compares against the list as it was
        // before this task.
        ArrayList<IxnoTorSubscription> previous = SubscriptionManager.loadSubscriptions();

        IxnoTorSubscription sub = SubscriptionManager.findSubscription(service, cid);
        // Null when nothing is stored for this service and cid, or when service is null, so
        // nothing is removed.
        if (sub != null) {
            SubscriptionManager.removeSubscription(sub, deleteRemote, false);
        }

        String errorMessage = null;
        if (addOrder) {
            try {
                // A failed order returns its message after the list is reloaded and published.
                SubscriptionManager.orderApi.addOrder(service, cid, includeSupplements);
            } catch (ResponseException e) {
                Timber.e(e);
                errorMessage = e.errorMessage;
            }
        }

        ArrayList<IxnoTorSubscription> list = SubscriptionManager.loadSubscriptions();
        SubscriptionManager.updateNotifications(previous, list);

        HandlerUtils.init();
        HandlerUtils.mainHandler.post(new SubscriptionsUpdateRunnable(list));
        return errorMessage;
    }

    @Override
    public final void onPostExecute(String errorMessage) {
        final SubscriptionManager.SubscriptionCallback callback = this.callback;
        if (errorMessage == null) {
            callback.onSuccess();
        } else {
            callback.onError(errorMessage);
        }
    }
}
