/*
 * Stores the text as the issue name with every whitespace character removed, so " AB c\n" becomes
 * "ABc".
 */
package library;

import android.sax.EndTextElementListener;

public final class SpaceStrippedSetter implements EndTextElementListener {

    public final IssueEntity issue;

    public SpaceStrippedSetter(IssueEntity issue) { this.issue = issue; }

    @Override
    public final void end(String text) {
        issue.name = text.replaceAll("\\s", "");
    }

}
