/*
 * Action that either reloads an item's article regions or, when there are none, replaces a
 * collection item's page numbers with a new set.
 */
package app.api;

import io.reactivex.functions.Action;

import app.activity.CollectionItem;
import app.article2.IssueLayout;
import library.MyLibraryItem;

import java.util.Set;

public final class ResetTask implements Action {
    public final MyLibraryItem item;
    public final CollectionItem collectionItem;
    public final Set<Object> newPageNumbers;

    public ResetTask(MyLibraryItem item, CollectionItem collectionItem, Set<?> newPageNumbers) {
        this.item = item;
        this.collectionItem = collectionItem;
        this.newPageNumbers = (Set<Object>) newPageNumbers;
    }

    @Override
    public final void run() {

        // Reloading the regions returns early, so the page numbers are left untouched in that
        // case.
        if (item != null) {
            IssueLayout regions = item.articleRegions;
            if (regions != null) {
                regions.loadPageSets(null);
                return;
            }
        }
        // Reached when the item or its regions are null, so collectionItem must be non-null here.
        // The set is cleared and refilled in place, so every holder of the same set sees the new
        // numbers.
        final Set pageNumbers = collectionItem.pageNumbers;
        pageNumbers.clear();
        pageNumbers.addAll(newPageNumbers);
    }
}
