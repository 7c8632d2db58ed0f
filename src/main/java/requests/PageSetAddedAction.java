package requests;

import io.reactivex.functions.Action;
import library.MyLibraryItem;

/**
 * A page set was made of the pages: the layout loads its page sets again, so the
 * reader shows the new one. Without the issue or its layout there is nothing to refresh.
 */
public final class PageSetAddedAction implements Action {
    public final int kind;
    public final MyLibraryItem item;

    public PageSetAddedAction(int kind, MyLibraryItem item) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public void run() {
        if (item != null && item.articleRegions != null) {
            item.articleRegions.loadPageSets(null);
        }
    }
}
