package requests;

import io.reactivex.functions.Action;
import library.MyLibraryItem;

/**
 * A page set was taken out of every collection: the layout loads its page sets again, so
 * the reader no longer shows it as saved.
 */
public final class PageSetClearedAction implements Action {
    public final MyLibraryItem item;

    public PageSetClearedAction(MyLibraryItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        if (item != null && item.articleRegions != null) {
            item.articleRegions.loadPageSets(null);
        }
    }
}
