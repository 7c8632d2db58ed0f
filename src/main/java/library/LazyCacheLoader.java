/*
 * Loads an issue's layout on demand and keeps it, returning the kept layout unless none exists or
 * force asks for a reload.
 */
package library;

import java.util.concurrent.Callable;

import app.article2.IssueLayout;

public final class LazyCacheLoader implements Callable {

    public final IssueEntity issue;
    public final boolean force;

    public LazyCacheLoader(IssueEntity issue, boolean force) {
        this.issue = issue;
        this.force = force;
    }

    @Override
    public final Object call() {
        if (issue.articleRegions == null || force) {
            IssueLayout layout = IssueLayout.load(issue);
            issue.articleRegions = layout;
            if (layout != null) {
                // pageCount follows the size of getPages(false); a null load sets it to 0, and
                // null is also returned.
                issue.pageCount = issue.articleRegions.getPages(false).size();
            } else {
                issue.pageCount = 0;
            }
        }
        return issue.articleRegions;
    }

}
