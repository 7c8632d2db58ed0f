/*
 * Runs library item downloads on one shared pool of four low-priority threads. It keeps one
 * downloader per book content id and one per download id for all other items. submit finds or
 * creates the downloader and starts it, and the cancel methods look a downloader up by the same
 * key and cancel all its work. Each map is guarded by locking on the map itself.
 */
package app.download;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.ThreadPool;
import app.document.DocumentItemDownloader;
import app.document.LibraryDocumentItem;
import app.library2.BookDownloader;
import app.library2.MyLibraryBook;
import android.util.LongSparseArray;
import library.MyLibraryItem;
import library.MyLibraryItemDownloader;

public final class DownloadManager {

    /**
     * Core and maximum size are both four, and the queue orders waiting tasks by their natural
     * ordering, so any queued task must be Comparable.
     */
    @NonNull
    public final ThreadPool executor = new ThreadPool("DownloadManager", new ThreadPoolExecutor(
            4, 4, 1, TimeUnit.SECONDS,  new PriorityBlockingQueue<>(),
            new PriorityThreadFactory("DownloadManager")));

    @NonNull
    public final HashMap<String, MyLibraryItemDownloader> bookTasks = new HashMap<>();

    @NonNull
    public final LongSparseArray<MyLibraryItemDownloader> tasksById = new LongSparseArray<>();

    public DownloadManager() {
    }

    public final void cancelById(long id) {
        synchronized (tasksById) {
            MyLibraryItemDownloader downloader = tasksById.get(id);
            if (downloader != null) {
                downloader.cancelAll();
            }
        }
    }

    public final void cancelBook(String bookId) {
        synchronized (bookTasks) {
            // submit puts only BookDownloader instances here, so the cast holds; an unknown id
            // does nothing.
            MyLibraryItemDownloader downloader = (BookDownloader) bookTasks.get(bookId);
            if (downloader != null) {
                downloader.cancelAll();
            }
        }
    }

    public final void submit(@NonNull MyLibraryItem item) {
        MyLibraryItemDownloader downloader = null;
        if (item instanceof MyLibraryBook) {
            synchronized (bookTasks) {
                // Books are keyed by content id and other items by download id, so a book and a
                // non-book never share a downloader.
                downloader = bookTasks.get(item.getCid());
                if (downloader == null) {
                    downloader = new BookDownloader(item, executor);
                    Log.v("DownloadManager", "Create Task for book downloader");
                    bookTasks.put(item.getCid(), downloader);
                } else {
                    Log.v("DownloadManager", "Update item");
                    if (downloader.item.queue.isEmpty()) {
                        // An existing book downloader takes the newest item only when its queue is
                        // empty, as other items do.
                        downloader.item = item;
                    }
                }
            }
        } else {
            synchronized (tasksById) {
                downloader = tasksById.get(item.getDownloadId());
                if (downloader == null) {
                    // Document items get a DocumentItemDownloader; every other non-book item gets
                    // the plain MyLibraryItemDownloader.
                    if (item instanceof LibraryDocumentItem) {
                        downloader = new DocumentItemDownloader((LibraryDocumentItem)item, executor);
                    } else {
                        downloader = new MyLibraryItemDownloader(item, executor);
                    }
                    tasksById.put(item.getDownloadId(), downloader);
                } else if (downloader.item.queue.isEmpty()) {
                    downloader.item = item;
                }
            }
        }
        // start is called outside both locks and on every submit, for new and reused downloaders
        // alike.
        downloader.start();
    }

    public static final class PriorityThreadFactory
            extends ThreadPool.NamedThreadFactory {

        public PriorityThreadFactory(String name) {
            super(name);
        }

        @Override
        public final Thread newThread(@NonNull Runnable r) {
            // Keeps the base factory's thread naming and lowers each thread to the lowest
            // priority.
            Thread thread = super.newThread(r);
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    }
}
