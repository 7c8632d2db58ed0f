/*
 * Stores the text unchanged as the issue's issueId, replacing any earlier value.
 */
package library;

import android.sax.EndTextElementListener;

public final class StringTextSetter implements EndTextElementListener {

    public final IssueEntity issue;

    public StringTextSetter(IssueEntity issue) { this.issue = issue; }

    @Override
    public final void end(String text) {
        issue.issueId = text;
    }

}
