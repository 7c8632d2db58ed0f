/*
 * Talks to DownloadService through Messengers. startDownload binds the service when needed and
 * retries every second until DownloadServiceConnection has set serviceMessenger, then sends code 3
 * with the id; stopDownload sends code 4 only when already connected. Replies arrive on the main
 * looper through replyMessenger, and on code 5 the handler searches the listener's weak items for
 * a document whose row id matches.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import java.util.Timer;
import java.util.TimerTask;

import app.mylibrary.DocumentWrapper;
import app.mylibrary.MyLibraryController;
import app.mylibrary.RemoveStaleItemTask;
import library.MyLibraryItem;
import logging.Logger2;
import util.HandlerUtils;
import app.holders.ItemHolder;

public final class DownloadServiceClient implements DownloadController {

    @NonNull
    public final Context context;

    public DownloadServiceClient(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Must be a MyLibraryController.WeakItemCache when set, because the handler casts it; while it
     * is null, code 5 messages are ignored.
     */
    public ProgressListener listener;
    /**
     * Holds bindService's result, so a failed bind is tried again on the next retry.
     */
    public volatile boolean bound;
    public volatile Messenger serviceMessenger;
    public final Messenger replyMessenger = new Messenger(new IncomingHandler(Looper.getMainLooper()));

    @NonNull
    public final DownloadServiceConnection connection = new DownloadServiceConnection(this);

    public interface ProgressListener {
    }

    @Override
    public final void startDownload(final long id) {
        final Messenger messenger = serviceMessenger;
        if (messenger == null) {
            // bindService runs only while bound is false, so a successful bind is not repeated on
            // later retries.
            if (!bound) {
                bound = context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
            }
            // retry once the service connection has been established
            final Timer timer = new Timer();
            // Each retry uses a new one-shot Timer whose thread calls startDownload again after
            // 1000 ms, cancelling the timer first so that thread ends.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    startDownload(id);
                }
            }, 1000);
        } else {
            try {
                // The id is cast to int for arg1, so an id beyond the int range loses its high
                // bits.
                messenger.send(Message.obtain(null, 3, (int) id, 0));
            } catch (RemoteException e) {
                Logger2.report(e);
            }

        }
    }

    @Override
    public final void stopDownload(final long id) {
        // Without a connection the stop request is dropped; unlike startDownload, this does not
        // bind or retry.
        if (serviceMessenger == null) {
            return;
        } else {
            try {
                serviceMessenger.send(Message.obtain(null, 4, (int) id, 0));
            } catch (RemoteException e) {
                Logger2.report(e);
            }

        }
    }

    public final class IncomingHandler extends Handler {
        public IncomingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 5) {
                ProgressListener progressListener = listener;
                if (progressListener != null) {
                    // arg1 is widened back to long and compared with each document's rowId.
                    long id = msg.arg1;
                    MyLibraryController.WeakItemCache downloadListener =
                            (MyLibraryController.WeakItemCache) progressListener;
                    int i = 0;
                    while (true) {
                        SparseArray<MyLibraryController.WeakItemCache.WeakItemRef> entries = downloadListener.weakItems;
                        if (i >= entries.size()) {
                            return;
                        }
                        MyLibraryController.WeakItemCache.WeakItemRef entry = entries.valueAt(i);
                        // Entries whose holder was collected, or whose group item or document is
                        // null, are skipped.
                        ItemHolder holder = entry.item.get();
                        DocumentWrapper groupItem;
                        if (holder != null) {
                            groupItem = holder.getMyLibraryGroupItem();
                        } else {
                            groupItem = null;
                        }
                        if (groupItem != null) {
                            MyLibraryItem item = groupItem.document;
                            if (item != null && item.rowId == id) {
                                HandlerUtils.init();
                                // Each matching entry gets its own RemoveStaleItemTask and the
                                // loop goes on, so several entries for one id are all handled.
                                HandlerUtils.mainHandler.post(new RemoveStaleItemTask(entry, id));
                            }
                        }
                        i++;
                    }
                }
            } else {
                super.handleMessage(msg);
            }
        }
    }
}
