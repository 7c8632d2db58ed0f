/*
 * Copies the element text into the issue's version field, replacing any earlier value.
 */
package library;

import android.sax.EndTextElementListener;

public final class ImageListener implements EndTextElementListener{
	
	public final IssueEntity issue;
	
	public ImageListener(IssueEntity issue) {
		this.issue = issue;
	}

	@Override
	public void end(String body) {
		issue.version = body;
	}
}
