/*
 * Receives download progress in bytes, stores both counts on the task, and then pushes the
 * downloader's overall progress to its item.
 */
package library;

import app.download.DownloadTask;

public final class ByteProgressListener implements DownloadTask.ProgressListener {

    public final MyLibraryItemDownloader.DownloadTask task;

    public ByteProgressListener(MyLibraryItemDownloader.DownloadTask downloadTask) {
        this.task = downloadTask;
    }

    @Override
    public final void onProgress(long downloadedBytes, long totalBytes) {
        MyLibraryItemDownloader.DownloadTask task = this.task;
        // Both counts are stored before getProgress is called, so the progress pushed to the item
        // reflects this update.
        task.downloadedBytes = downloadedBytes;
        task.totalBytes = totalBytes;
        MyLibraryItemDownloader downloader = task.downloader;
        downloader.item.setProgress(downloader.getProgress(), false);
    }
}
