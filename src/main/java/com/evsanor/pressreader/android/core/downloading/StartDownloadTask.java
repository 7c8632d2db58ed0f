/*
 * Starts downloads for one library item or for all of them on ThreadPool.COMMON. DownloadService
 * creates it from scheduling (all items, autoStart true) and from client messages (one item,
 * autoStart false). For all items, it walks them in IssueDateComparator order and either
 * downloads, stops reading or starts reading each one, depending on the connection policy and
 * preloading. For one item, it attaches a progress listener and hands the item to the service's
 * DownloadManager, unless the item's custom data directory is missing.
 */
package com.evsanor.pressreader.android.core.downloading;

import timber.log.Timber;

import android.util.Log;

import app.download.DownloadProgressListener;

import app.di.AppComponent3;

import java.util.ArrayList;
import java.util.Collections;

import app.core.ThreadPool;

import library.MyLibrary;
import library.MyLibraryItem;

import app.library2.MyLibraryBook;

import app.mylibrary.IssueDateComparator;

public final class StartDownloadTask extends ThreadPool.CancellableTask {
    public final DownloadService service;
    public final DownloadService.DownloadRequest request;
    public final boolean autoStart;

    public StartDownloadTask(DownloadService service, DownloadService.DownloadRequest request, boolean autoStart) {
        this.service = service;
        this.request = request;
        this.autoStart = autoStart;
    }

    @Override
    public final void run() {
        String logMessage = "startDownloading " + (request.downloadAll ? "All items" : request.itemId);
        Timber.tag("DownloadService");
        Timber.d(logMessage);

        if (request.downloadAll) {
            MyLibrary pressManager = AppComponent3.current().getPressManager();

            ArrayList<MyLibraryItem> allItems = pressManager.getAllItems();
            // Sorts the list returned by getAllItems so that items are handled in issue-date
            // order.
            Collections.sort(allItems, new IssueDateComparator());

            for (MyLibraryItem item : allItems) {
                // books without service data are skipped
                boolean completeBook = !(item instanceof MyLibraryBook) || ((MyLibraryBook) item).getServiceData() != null;
                // completeBook is true for a null item because instanceof is false, so this null
                // check still catches it before any dereference.
                if (item == null || item.isComplete() || !completeBook) {
                    continue;
                }

                // A set 0x1000 bit in the item state sends the item to stopReading instead of
                // startDownload.
                if (DownloadService.isConnectionRestricted() || item.isPreloaded) {
                    if ((item.state.get() & 0x1000) != 0) {
                        item.stopReading();
                    } else {
                        item.startDownload(autoStart);
                    }
                } else {
                    item.startReading();
                }
            }
        } else {
            // Looked up by row id, whereas processRequest matches download ids; nothing happens if
            // the item is missing, or if downloading is not allowed and the item is not preloaded.
            MyLibraryItem item = AppComponent3.current().getPressManager().findByRowId(request.itemId);
            if (item != null && (DownloadService.isConnectionRestricted() || item.isPreloaded)) {
                item.setProgressListener(new DownloadProgressListener(service, item));

                // When a custom directory was set but no longer exists, the item is stopped by its
                // download id and switched to startReading instead of being queued.
                if (item.customDir != null && !item.getBaseDir(true).exists()) {
                    Log.v("DownloadService", "No data dir found");

                    long cid = item.getDownloadId();
                    service.processRequest(new DownloadService.DownloadRequest(cid, false));
                    item.startReading();
                } else {
                    service.notifier.submit(item);
                }
            }
        }
    }
}
