/*
 * Keeps library downloads in step with connectivity and storage as a bound Android service.
 * Library-updated events, download item events and network changes each call scheduleDownloads.
 * That method either submits a StartDownloadTask for all items or, when offline or without usable
 * storage, submits a processRequest sweep over all items. Clients talk to the service through a
 * Messenger whose handler registers and unregisters reply messengers and starts or stops single
 * items by id. Work runs on the shared ThreadPool.COMMON, while the Rx subscriptions deliver on
 * the main thread. onCreate must run before any scheduling, since it creates the DownloadManager
 * and the subscriptions that later calls use.
 */
package com.evsanor.pressreader.android.core.downloading;

import timber.log.Timber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import app.download.DownloadErrorHandler;
import app.download.DownloadItemHolder;
import app.download.DownloadManager;
import app.download.DownloadNotifier;
import app.download.ServiceStartCallback;
import app.download.ThrowableLogger;

import app.di.AppComponent3;

import app.core.NetworkUtils;
import app.core.StorageUtils;
import app.core.ThreadPool;

import library.MyLibrary;
import library.MyLibraryItem;

import app.library2.MyLibraryBook;

import reactive.ValueRelay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DownloadService extends Service {
    public static final int NONE = 0;

    /**
     * Reply messengers of registered clients; every add and remove in IncomingHandler synchronizes
     * on this list itself.
     */
    public final ArrayList<Messenger> clients = new ArrayList<>();
    public final DownloadNotifier notificationController = new DownloadNotifier();

    public ServiceStartCallback listener;
    /**
     * Its handler is bound to the looper of the thread that constructs the service, so incoming
     * messages are handled there; onBind hands out this messenger's binder.
     */
    public final Messenger messenger = new Messenger(new IncomingHandler());

    /**
     * Created in onCreate; processRequest cancels through it and StartDownloadTask submits single
     * items to it, and both dereference it without a null check.
     */
    public DownloadManager notifier;

    public CompositeDisposable subscriptions;

    @Override public final void onCreate() {
        Timber.tag("DownloadService");
        Timber.d("onCreate");
        notifier = new DownloadManager();

        // Holds the three subscriptions added below so that onDestroy can dispose them together.
        subscriptions = new CompositeDisposable();
        ValueRelay relay = ValueRelay.DEFAULT;
        // Each library update re-runs scheduling on the main thread, using the connectivity read
        // at that moment.
        subscriptions.add(relay.flowOf(MyLibrary.LibraryUpdatedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        libraryUpdatedEvent -> scheduleDownloads(NetworkUtils.isNetworkConnected()),
                        new DownloadErrorHandler(0)
                ));
        subscriptions.add(relay.flowOf(DownloadItemHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloadItemHolder -> scheduleDownloads(NetworkUtils.isNetworkConnected()),
                        new ThrowableLogger()
                ));

        // Network changes pass their own connected flag instead of re-querying NetworkUtils.
        subscriptions.add(NetworkUtils.subscribeToNetwork(isConnected -> scheduleDownloads(isConnected)));

        // The callback is kept in a field so that onDestroy removes the same instance from the
        // shared StorageUtils.listeners list.
        ServiceStartCallback listener = new ServiceStartCallback(this);
        StorageUtils.listeners.add(listener);
        this.listener = listener;

        // Runs once at startup so that pending items are handled without waiting for the first
        // event.
        scheduleDownloads(NetworkUtils.isNetworkConnected());
    }

    @Override public final void onDestroy() {
        // The all-items sweep is only submitted to the pool here, so it may still be running after
        // the subscriptions below are disposed and onDestroy returns.
        processRequest(new DownloadRequest(Integer.MIN_VALUE, true));
        subscriptions.dispose();
        StorageUtils.listeners.remove(listener);
        super.onDestroy();
    }

    @Override public final IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /**
     * Returns true when the user setting is not restricted or the device is on Wi-Fi.
     * StartDownloadTask uses this result, together with isPreloaded, to choose between downloading
     * and startReading. shouldStopItem uses its negation.
     */
    public static boolean isConnectionRestricted() {
        return !AppComponent3.current().getUserSettings().isRestricted() || NetworkUtils.isOnWifi();
    }

    /**
     * Example: when connected, with the internal-memory preference off and external storage
     * readable but not writable, this falls to processRequest just as if offline. The itemId
     * Integer.MIN_VALUE goes unread on both paths because downloadAll is true.
     */
    public final void scheduleDownloads(boolean isConnected) {
        if (isConnected) {
            boolean useInternalMemory = AppComponent3.current().getUserSettings()
                    .preferences.getBoolean("PressReader.UseInternalMemory", false);
            if (useInternalMemory || (StorageUtils.externalReadable && StorageUtils.externalWritable)) {
                DownloadRequest request = new DownloadRequest(Integer.MIN_VALUE, true);
                // autoStart true is passed on by StartDownloadTask to each item's startDownload.
                ThreadPool.COMMON.submit(new StartDownloadTask(this, request, true));
            } else {
                processRequest(new DownloadRequest(Integer.MIN_VALUE, true));
            }
        } else {
            processRequest(new DownloadRequest(Integer.MIN_VALUE, true));
        }
    }

    /**
     * True only for a queued, incomplete item while the network is down or isConnectionRestricted
     * is false. Example: connected, user restricted, on mobile data, so isConnectionRestricted is
     * false, noWifi is true, and a queued incomplete item yields true.
     */
    public static boolean shouldStopItem(DownloadService downloadService, MyLibraryItem item) {
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
        boolean restricted = isConnectionRestricted();
        boolean noWifi = (!isNetworkConnected || !restricted);

        return noWifi && !item.isComplete() && item.isQueued();
    }

    /**
     * Runs asynchronously on ThreadPool.COMMON and returns at once; the request's downloadAll flag
     * picks between a sweep over every item and a single-item cancel.
     */
    public final void processRequest(DownloadRequest request) {
        ThreadPool.COMMON.submit(new ThreadPool.CancellableTask() {
            @Override
            public final void run() {
                if (request.downloadAll) {

                    MyLibrary pressManager = AppComponent3.current().getPressManager();
                    ArrayList<MyLibraryItem> allItems = pressManager.getAllItems();

                    // Items for which shouldStopItem is true get startReading unless preloaded, in
                    // which case they are left alone; every other item, complete ones included,
                    // gets cancelDownload.
                    for (MyLibraryItem item : allItems) {
                        if (shouldStopItem(DownloadService.this, item)) {
                            if (!item.isPreloaded) {
                                item.startReading();
                            }
                        } else {
                            item.cancelDownload();
                        }
                    }

                    // One notification refresh after the whole loop, not one per item.
                    notificationController.updateProgressNotification(getBaseContext());
                } else {
                    MyLibrary pressManager = AppComponent3.current().getPressManager();

                    // Look the item up by id while holding the library's read lock
                    ReentrantReadWriteLock lock = MyLibrary.lock;
                    MyLibraryItem item = null;
                    lock.readLock().lock();
                    try {
                        // Matches on getDownloadId, not on row id. The first match ends the scan,
                        // and finally releases the lock even if iteration throws.
                        Iterator iterator = pressManager.getItems().iterator();
                        while (iterator.hasNext()) {
                            MyLibraryItem candidate = (MyLibraryItem) iterator.next();
                            if (candidate.getDownloadId().longValue() == request.itemId) {
                                item = candidate;
                                break;
                            }
                        }
                    } finally {
                        lock.readLock().unlock();
                    }

                    if (item != null && shouldStopItem(DownloadService.this, item)) {
                        item.cancelDownload();
                    }

                    // A null item (no id match) fails instanceof and falls through to cancelById
                    // with the raw request id; books are cancelled by their cid instead.
                    if (item instanceof MyLibraryBook) {
                        notifier.cancelBook(item.getCid());
                        notificationController.updateProgressNotification(getBaseContext());
                    } else {
                        notifier.cancelById(request.itemId);
                        notificationController.updateProgressNotification(getBaseContext());
                    }
                }
            }
        });
    }

    /**
     * Immutable pair; when downloadAll is true, the shown callers pass Integer.MIN_VALUE and
     * neither consumer reads itemId.
     */
    public static final class DownloadRequest {
        public final long itemId;
        public final boolean downloadAll;

        public DownloadRequest(
                long itemId,
                boolean downloadAll) {
            this.itemId = itemId;
            this.downloadAll = downloadAll;
        }
    }

    public final class IncomingHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            // Ids arrive in msg.arg1, an int, so only ids within int range can be addressed. Case
            // 3 starts through StartDownloadTask with autoStart false; case 4 stops through
            // processRequest.
            switch (msg.what) {
                case 1: // register a client
                    synchronized (clients) {
                        clients.add(msg.replyTo);
                    }
                    break;
                case 2: // unregister a client
                    synchronized (clients) {
                        clients.remove(msg.replyTo);
                    }
                    break;
                case 3: // start downloading a single item
                    long itemId = msg.arg1;
                    ThreadPool.COMMON.submit(new StartDownloadTask(DownloadService.this, new DownloadRequest(itemId, false), false));
                    break;
                case 4: // stop a single item
                    itemId = msg.arg1;
                    processRequest(new DownloadRequest(itemId, false));
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
