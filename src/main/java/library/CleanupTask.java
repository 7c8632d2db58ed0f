/*
 * Background task that asks the current app component's database adapter to delete the index of
 * the downloader's item; any failure is logged rather than thrown.
 */
package library;

import app.core.ThreadPool;
import app.di.AppComponent3;

public final class CleanupTask extends ThreadPool.CancellableTask {
	public final MyLibraryItemDownloader loader;

	public CleanupTask(MyLibraryItemDownloader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		try {
			AppComponent3.current().getDbAdapter().deleteIssueIndex(loader.item);
		} catch (Throwable e) {
			timber.log.Timber.e(e);
		}
	}
}
