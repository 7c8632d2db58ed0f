/*
 * Runnable that restarts the issue download from scratch. It cancels the download, cleans up the
 * files, chooses a cache directory and starts again with true.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

public final class ReaderResetRunnable implements Runnable {

	public final NewspaperView view;

	public ReaderResetRunnable(NewspaperView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		NewspaperView view = this.view;
		view.issue.cancelDownload();
		view.issue.cleanupFiles();
		view.issue.chooseCacheDir();
		view.issue.startDownload(true);
	}
}
