/*
 * Background task that calls removeItem on every item from getAllItems and then purges the
 * library's stale reports, in that order.
 */
package library;

import app.core.ThreadPool;

import java.util.List;

public final class ReleaseIssuesTask extends ThreadPool.CancellableTask {

    public final MyLibrary issues;

    public ReleaseIssuesTask(MyLibrary issues) {
        this.issues = issues;
    }

    @Override
    public void run() {
        List<MyLibraryItem> items = issues.getAllItems();
        for (MyLibraryItem issue : items) {
            issue.removeItem();
        }
        MyLibrary.purgeStaleReports(issues);
    }
}
