/*
 * Sets the issue's isSponsored to true only when the text is exactly "true", and to false for any
 * other text.
 */
package library;

import android.sax.EndTextElementListener;

public final class IsLockedListener implements EndTextElementListener {
    public final IssueEntity issue;

    public IsLockedListener(IssueEntity issue) {
        this.issue = issue;
    }

    @Override
    public void end(String body) {
        issue.isSponsored = "true".equals(body);
    }
}
