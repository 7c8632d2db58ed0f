/*
 * Background task that prunes the library's items and then purges stale reports; when getItems
 * returns null, both steps are skipped.
 */
package library;

import app.core.ThreadPool;

import java.util.ArrayList;
import java.util.List;

public final class RefreshListTask extends ThreadPool.CancellableTask {

	public final MyLibrary issues;

	public RefreshListTask(MyLibrary issues) {
		this.issues = issues;
	}

	@Override
	public void run() {
		List items = issues.getItems();
		if (items != null) {
			// A copy is passed, so whatever pruneItems does to its argument does not touch the
			// list returned by getItems.
			MyLibrary.pruneItems(new ArrayList<>(items));
			MyLibrary.purgeStaleReports(issues);
		}
	}
}
