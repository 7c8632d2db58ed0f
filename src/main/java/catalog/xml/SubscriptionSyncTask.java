/*
 * Callable that startSync runs to refresh the local subscription table from each known service. It
 * posts a loading state and snapshots the stored list. Then, for each service, it fetches all
 * subscriptions, deletes that service's rows and saves the parsed list. A failure for one service
 * is logged and the loop moves on. It ends like the add task: reload, update notifications, post a
 * success and return the list.
 */
package catalog.xml;

import timber.log.Timber;

import android.database.sqlite.SQLiteDatabase;

import app.api.HttpRequestHelper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

import app.ixnotor.IxnoTorSubscription;

import util.HandlerUtils;

public final class SubscriptionSyncTask implements Callable {
    @Override
    public final Object call() {
        HandlerUtils.init();
        HandlerUtils.mainHandler.post(new ReloadRunnable());

        ArrayList<IxnoTorSubscription> previous = SubscriptionManager.loadSubscriptions();

        ServiceCache cache = SubscriptionManager.services;
        for (Iterator<Service> it = cache.getServiceList().iterator(); it.hasNext(); ) {
            String[] arg = new String[1];
            Service service = it.next();
            try {
                ArrayList<IxnoTorSubscription> list = new ArrayList<>();

                HttpRequestHelper request = new HttpRequestHelper("get-subscriptions", false);
                request.extraParams = "<subscription-type>All</subscription-type>";
                request.responseSaxElement
                        .getChild("subscription")
                        .setStartElementListener(new CatalogElementListener(service, list));
                request.requestWithTimeouts(3000, 30000, service, null);

                SubscriptionDao dao = SubscriptionManager.subscriptionDao;
                SQLiteDatabase db = dao.dbHelper.getDatabase();
                arg[0] = service.getName();
                // Rows are deleted only after the request returns without throwing, so a failed
                // request leaves that service's stored rows in place.
                db.delete("subscriptions", "service_name=?", arg);

                // The delete and this save are not one transaction, so if the save rolls back,
                // this service has no stored rows until a later sync.
                dao.saveSubscriptions(list);
            } catch (Exception e) {
                Timber.tag("IxnoTor");
                Timber.e(e);
            }
        }

        ArrayList<IxnoTorSubscription> list = SubscriptionManager.loadSubscriptions();
        SubscriptionManager.updateNotifications(previous, list);

        HandlerUtils.init();
        HandlerUtils.mainHandler.post(new SubscriptionsUpdateRunnable(list));
        return list;
    }
}
