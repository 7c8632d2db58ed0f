/*
 * Sets the issue's isCached to true only for the exact text "1"; any other text, including "true",
 * sets it to false.
 */
package library;

import android.sax.EndTextElementListener;

public final class IsFreeListener implements EndTextElementListener {

    public final IssueEntity parser;

    public IsFreeListener(IssueEntity parser) {
        this.parser = parser;
    }

    @Override
    public void end(String text) {
        parser.isCached = "1".equals(text);
    }
}
