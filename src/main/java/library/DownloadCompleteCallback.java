/*
 * Runs when one download task of a MyLibraryItemDownloader finishes. It either retries once after
 * a failed cache check, or records the task's flags on the item, updates progress and emits a
 * PageLoadState. It then checks all tasks of the same downloader, and when every task has reported
 * but not all succeeded, it shows a bad-connection message and starts reading the item.
 */
package library;

import com.evsanor.nationalpost.android.R;

import java.io.File;

import app.di.AppComponent3;
import reactive.ValueRelay;
import app.download.DownloadTask;
import app.events.PageLoadState;
import logging.Logger2;

public final class DownloadCompleteCallback implements DownloadTask.Callback {

    public final MyLibraryItemDownloader.DownloadTask state;

    public DownloadCompleteCallback(MyLibraryItemDownloader.DownloadTask task) { state = task; }

    @Override
    public final void onFinished(File file, boolean succeeded) {
        MyLibraryItemDownloader.DownloadTask task = state;
        // hasError is set on every finish, and isRunning keeps whether this attempt succeeded; the
        // loop below reads both fields.
        task.hasError = true;
        task.isRunning = succeeded;
        if (succeeded) {
            // A resumable download whose file fails the item's cache check is discarded; for index
            // downloads the check runs only if the file exists.
            if (task.resumable
                    && (!(task instanceof MyLibraryItemDownloader.IndexDownloader) || file.exists())
                    && !task.downloader.item.isCacheValid(file)) {
                file.delete();
                task.downloadedBytes = 0L;
                task.isRunning = false;
                // isPaused records that a retry was already made, so a second failed check is not
                // resubmitted and instead falls through to the summary.
                if (!task.isPaused) {
                    task.isPaused = true;
                    DownloadTask manager = task.currentJob.get();
                    if (manager != null) {
                        task.downloader.queue.submit(manager);
                        return;
                    }
                }
            } else {
                task.downloader.item.addStateFlags(task.flags);
                task.downloader.item.updateState();
                MyLibraryItemDownloader owner = task.downloader;
                owner.item.setProgress(owner.getProgress(), false);
                task.currentJob.set(null);
                task.prepare();
                // Errors while building or emitting the event are logged and passed to the push
                // service instead of being thrown.
                try {
                    PageLoadState psg = new PageLoadState(task.downloader.item, task.flags, null);
                    ValueRelay.DEFAULT.emit(psg);
                } catch (Throwable e) {
                    Logger2.log(e);
                    AppComponent3.current().getPushService().onError(e);
                }
            }
        }

        boolean allOk = true;
        boolean anyOk = true;
        MyLibraryItemDownloader downloader = task.downloader;
        // allOk stays true only if every task has hasError set, and anyOk only if every task has
        // isRunning set; an empty task list leaves both true, so no message appears.
        for (MyLibraryItemDownloader.DownloadTask otherTask : downloader.snapshotTasks()) {
            allOk &= otherTask.hasError;
            anyOk &= otherTask.isRunning;
        }
        // For example, with two finished tasks where one succeeded, allOk is true and anyOk is
        // false, so the message is shown.
        if (allOk && !anyOk) {
            DownloadTask.showMessage(R.string.dlg_bad_connection);
            downloader.item.startReading();
        }
    }

}
