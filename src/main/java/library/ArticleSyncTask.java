/*
 * Runs on the thread pool as a cancellable task that passes the stored service and list to
 * IssueApi.deleteMessages; any throwable from that call is logged and swallowed, so the pool
 * thread never sees it.
 */
package library;

import app.api.IssueApi;
import app.core.ThreadPool;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

public final class ArticleSyncTask extends ThreadPool.CancellableTask {

	public final Service service;
	public final List items;

	public ArticleSyncTask(Service service, ArrayList items) {
		this.service = service;
		this.items = items;
	}

	@Override
	public void run() {
		try {
			IssueApi.deleteMessages(service, items);
		} catch (Throwable e) {
			timber.log.Timber.e(e);
		}
	}
}
