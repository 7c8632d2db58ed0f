/*
 * Callable that returns the issue's layout. It refreshes the display name first, then loads the
 * layout only when none is cached or force is set.
 */
package library;

import app.article2.IssueLayout;

import java.util.concurrent.Callable;

public final class LoadPagesCallable implements Callable<IssueLayout> {
	public final MyLibraryItem issue;
	public final boolean force;

	public LoadPagesCallable(MyLibraryItem issue, boolean force) {
		this.issue = issue;
		this.force = force;
	}

	@Override
	public IssueLayout call() {
		final MyLibraryItem issue = this.issue;
		issue.updateDisplayName();
		if (issue.articleRegions == null || force) {
			issue.articleRegions = IssueLayout.load(issue);
			// pageCount is set to 0 when the load yields null, so it never keeps a count from an
			// older layout.
			issue.pageCount = issue.articleRegions != null ? issue.articleRegions.getPages(false).size() : 0;
		}
		return issue.articleRegions;
	}
}
