/*
 * Completion callback for the downloader's color-masthead job, held in layoutJob. On success it
 * clears layoutJob, and ImageUrlConsumer can claim that slot again only while it is null. On
 * failure it resubmits the same job to the loader's queue.
 */
package library;

import app.core.ThreadPool;
import app.download.DownloadTask;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class DownloadCallback2 implements DownloadTask.Callback {
	public final MyLibraryItemDownloader issueLoader;

	public DownloadCallback2(MyLibraryItemDownloader issueLoader) {
		this.issueLoader = issueLoader;
	}

	@Override
	public void onFinished(File file, boolean completed) {
		final MyLibraryItemDownloader loader = issueLoader;
		final AtomicReference<DownloadTask> layoutJob = loader.layoutJob;
		if (completed) {
			layoutJob.set(null);
		} else {
			final ThreadPool.CancellableTask j = layoutJob.get();
			// A job that was removed or cancelled is not resubmitted, and this ends the retry
			// cycle.
			if (j != null && !j.cancelled.get())
				loader.queue.submit(j);
		}
	}
}
