/*
 * Parses the text into pageTotal on the downloader's item, keeping the old count so that a change
 * can trigger a reset.
 */
package library;

import android.sax.EndTextElementListener;

public final class ChangeWatcher implements EndTextElementListener {

    public final MyLibraryItemDownloader state;
    public final boolean force;

    public ChangeWatcher(MyLibraryItemDownloader state) {
        this.state = state;
        this.force = false;
    }

    @Override
    public final void end(String text) {
        int old = state.item.pageTotal;
        MyLibraryItem item = state.item;
        // Non-numeric text throws NumberFormatException before pageTotal changes.
        item.pageTotal = Integer.parseInt(text);
        // A reset needs both force and a changed count, such as 12 becoming 14; this constructor
        // sets force to false.
        if (force && old != state.item.pageTotal) {
            state.reset();
        }
    }

}
