/*
 * Action that calls loadPageSets(null) on a library item's article regions, and does nothing when
 * the item or its regions are null.
 */
package app.api;

import io.reactivex.functions.Action;

import app.article2.IssueLayout;
import library.MyLibraryItem;

public final class CancelTask implements Action {
    public final MyLibraryItem item;

    public CancelTask(MyLibraryItem item) {
        this.item = item;
    }

    @Override
    public final void run() {
        if (item == null) return;
        IssueLayout regions = item.articleRegions;
        if (regions == null) return;
        regions.loadPageSets(null);
    }
}
