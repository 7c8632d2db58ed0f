/*
 * Stores the text as previewUrl with all whitespace removed, so a URL split across lines becomes
 * one string.
 */
package library;

import android.sax.EndTextElementListener;

public final class WhitespaceStripper implements EndTextElementListener {

    public final IssueEntity issue;

    public WhitespaceStripper(IssueEntity issue) { this.issue = issue; }

    @Override
    public final void end(String text) {
        issue.previewUrl = text.replaceAll("\\s", "");
    }

}
