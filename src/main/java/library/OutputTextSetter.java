/*
 * Stores the text as the issue's coverUrl exactly as given, without trimming.
 */
package library;

import android.sax.EndTextElementListener;

public final class OutputTextSetter implements EndTextElementListener {

    public final IssueEntity issue;

    public OutputTextSetter(IssueEntity issue) { this.issue = issue; }

    @Override
    public final void end(String text) {
        issue.coverUrl = text;
    }

}
