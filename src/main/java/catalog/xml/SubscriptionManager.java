/*
 * Static hub for subscription state: it holds the DAO, the order API, the service cache, the
 * settings store and the refresh subject that observers watch. Adding runs an AddSubscriptionTask
 * on the thread pool. Removing deletes the remote order, then the local row, and may trigger a
 * sync. startSync wraps SubscriptionSyncTask in a Single. Reads go through readSubscriptions,
 * which turns a cursor into a list and closes it. updateNotifications compares the lists before
 * and after a change to set the settings store's flags.
 */
package catalog.xml;

import io.reactivex.Single;

import android.database.Cursor;
import android.os.AsyncTask;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceCache;

import app.core.Resource;

import app.db.SqlQueryHelper;

import app.di.AppComponent3;

import java.util.ArrayList;
import java.util.List;

import app.ixnotor.IxnoTorSubscription;

import app.settings3.SettingsStore;
import timber.log.Timber;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

public final class SubscriptionManager {
    /**
     * These static fields are built when the class first loads, so AppComponent3.current() must
     * already be available by then.
     */
    public static final SubscriptionDao subscriptionDao = new SubscriptionDao(AppComponent3.current().databaseHelper);
    public static final OrderApi orderApi = new OrderApi();
    public static final ServiceCache services = AppComponent3.current().getServiceManager();

    public static final SettingsStore subscriptionsNotifier = AppComponent3.current().getUserSettings();

    /**
     * Starts as Idle, so a new subscriber gets a value at once. The tasks move it to loading and
     * then to success with the reloaded list.
     */
    public static final BehaviorSubject<Resource<List<IxnoTorSubscription>>> refreshSubject = BehaviorSubject.createDefault(
            new Resource.Idle<>()
    );

    public interface SubscriptionCallback {
        void onSuccess();

        void onError(String message);
    }

    /**
     * The remote delete is sent first. If it or the service lookup throws, the outer catch logs
     * the error and the local row is kept. A failure of the local delete alone is only logged. The
     * sync runs only when removeRemote is true, which is also passed to deleteOrder as its
     * includeSupplements flag, and sync errors are only logged.
     */
    public static void removeSubscription(IxnoTorSubscription subscription, boolean removeRemote,
                                          boolean keepParent) {
        try {
            Service service = services.getServiceByName(subscription.getServiceName());
            orderApi.deleteOrder(service, subscription.getId(), subscription.getCid(), removeRemote, keepParent);
            SubscriptionDao dao = subscriptionDao;
            try {
                dao.dbHelper.getDatabase().delete("subscriptions", "id = " + subscription.getId(), null);
            } catch (Exception e) {
                Timber.e(e);
            }
            if (removeRemote) {
                startSync().subscribe(result -> { }, error -> Timber.e((Throwable) error));
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Returns at once, and the callback fires on the main thread after the task finishes.
     * changeRemote becomes the task's addOrder flag and removeRemote its deleteRemote flag.
     */
    public static void addSubscription(Service service, SubscriptionManager.SubscriptionCallback callback, String cid,
                                       boolean removeRemote, boolean changeRemote, boolean includeSupplements) {
        AddSubscriptionTask addSubscriptionTask = new AddSubscriptionTask(service, callback, cid,
                removeRemote, changeRemote, includeSupplements);
        addSubscriptionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * A null service gives a null cursor, which readSubscriptions turns into null, so the result
     * is null. Otherwise the first matching row is returned and any further matches are ignored.
     */
    public static IxnoTorSubscription findSubscription(Service service, String cid) {
        SubscriptionDao dao = subscriptionDao;
        Cursor c;
        if (service == null) {
            c = null;
        } else {
            c = SqlQueryHelper.query(dao.dbHelper.getDatabase(), "subscriptions", null, "CID=? AND SERVICE_NAME=?",
                    new String[]{cid, service.getName()}, null);
        }
        ArrayList<IxnoTorSubscription> list = readSubscriptions(c);
        return (list == null || list.isEmpty()) ? null : list.get(0);
    }

    /**
     * Reads every row of the table with no selection or order, and gives null only if the query
     * yields a null cursor.
     */
    public static ArrayList<IxnoTorSubscription> loadSubscriptions() {
        return readSubscriptions(
                SqlQueryHelper.query(subscriptionDao.dbHelper.getDatabase(), "subscriptions", null, null, null, null)
        );
    }

    /**
     * The sync task runs on the io scheduler.
     */
    public static Single startSync() {
        return Single.fromCallable(new SubscriptionSyncTask())
                .subscribeOn(Schedulers.io());
    }

    /**
     * An empty list after the change clears both flags, and a change from empty to non-empty sets
     * the first one. Any other change leaves the settings as they were. For example, a previous
     * list of 0 entries and a new list of 2 gives setIxnoTor(true, false), while going from 3
     * entries to 1 sets nothing.
     */
    public static void updateNotifications(ArrayList<IxnoTorSubscription> previous, ArrayList<IxnoTorSubscription> list) {
        SettingsStore notifier = subscriptionsNotifier;
        if (list.isEmpty()) {
            notifier.setIxnoTor(false, false);
        } else if (previous.isEmpty() && !list.isEmpty()) {
            notifier.setIxnoTor(true, false);
        }
    }

    /**
     * Looks up the column indexes by name once, then reads the rows in cursor order. The finally
     * block closes the cursor even when a read throws, so callers must not reuse it. A cursor with
     * no rows gives an empty list, not null.
     */
    public static ArrayList<IxnoTorSubscription> readSubscriptions(Cursor c)
    {
        if (c == null) {
            return null;
        }

        try {
            int subId_index = c.getColumnIndex("id");
            int service_index = c.getColumnIndex("service_name");
            int cid_index = c.getColumnIndex("cid");
            int title_index = c.getColumnIndex("title");
            int country_index = c.getColumnIndex("country");
            int language_index = c.getColumnIndex("language");

            ArrayList<IxnoTorSubscription> list = new ArrayList<>();

            while (c.moveToNext()) {
                list.add(new IxnoTorSubscription(
                        c.getLong(subId_index),
                        c.getString(service_index),
                        c.getString(cid_index),
                        c.getString(title_index),
                        c.getString(country_index),
                        c.getString(language_index)
                ));
            }
            return list;
        } finally {
            c.close();
        }
    }
}
