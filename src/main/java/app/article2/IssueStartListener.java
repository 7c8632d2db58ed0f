/*
 * At the start of an issue element, builds the library item's Issue from the ID, title, language
 * and version attributes, unless the item already has one.
 */
package app.article2;

import android.sax.StartElementListener;

import library.MyLibraryItem;

import org.xml.sax.Attributes;

public final class IssueStartListener implements StartElementListener {
    public final IssueLayout parser;

    public IssueStartListener(final IssueLayout parser) {
        this.parser = parser;
    }

    @Override
    public final void start(final Attributes attributes) {
        final String id = attributes.getValue("ID");
        final String title = attributes.getValue("title");
        final String language = attributes.getValue("language");
        // The version attribute must hold a decimal integer; parseInt throws otherwise, and it
        // runs before the check below.
        final int version = Integer.parseInt(attributes.getValue("version"));
        final MyLibraryItem item = parser.getIssue();
        // An existing Issue is kept, so the first one set wins.
        if (item.issueInfo == null) {
            item.issueInfo = new Issue(id, version, title, language);
        }
    }
}
