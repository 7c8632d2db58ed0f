/*
 * Completion callback for the downloader's main job. On success it downloads the advertisement
 * when there is one, adds state flag 4, updates the item's state and progress, and clears job. On
 * failure it resubmits the job unless the job was cancelled.
 */
package library;

import app.core.ThreadPool;
import app.download.DownloadTask;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class DownloadCallback3 implements DownloadTask.Callback {
	public final MyLibraryItemDownloader issueLoader;

	public DownloadCallback3(MyLibraryItemDownloader issueLoader) {
		this.issueLoader = issueLoader;
	}

	@Override
	public void onFinished(File file, boolean completed) {
		final MyLibraryItemDownloader loader = issueLoader;
		final AtomicReference<DownloadTask> job = loader.job;
		if (completed) {
			if (loader.item.advertisement != null) {
				// An advertisement failure is only logged, so the flag, state and progress updates
				// below still run.
				try {
					loader.item.downloadAdvertisement();
				} catch (Exception e) {
					timber.log.Timber.e(e);
				}
			}
			loader.item.addStateFlags(4);
			loader.item.updateState();
			loader.item.setProgress(loader.getProgress(), true);
			// The slot is cleared only after the item's state has been updated.
			job.set(null);
		} else {
			final ThreadPool.CancellableTask j = job.get();
			if (j != null && !j.cancelled.get())
				loader.queue.submit(j);
		}
	}
}
