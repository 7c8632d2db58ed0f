/*
 * Stores the text as smartEnabled: "true" in any letter case gives true, and anything else gives
 * false.
 */
package library;

import android.sax.EndTextElementListener;

public final class BooleanParser implements EndTextElementListener {

    public final IssueEntity issue;

    public BooleanParser(IssueEntity issue) { this.issue = issue; }

    @Override
    public final void end(String str) {
        issue.smartEnabled = Boolean.parseBoolean(str);
    }

}
