/*
 * Stores the text unchanged as the issue's title, replacing any earlier value.
 */
package library;

import android.sax.EndTextElementListener;

public final class LabelTextSetter implements EndTextElementListener {

    public final IssueEntity issue;

    public LabelTextSetter(IssueEntity issue) { this.issue = issue; }

    @Override
    public final void end(String text) {
        issue.title = text;
    }

}
