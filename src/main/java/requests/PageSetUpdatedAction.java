package requests;

import app.activity.CollectionItem;
import io.reactivex.functions.Action;
import java.util.HashSet;
import java.util.Set;
import library.MyLibraryItem;

/**
 * The page set's pages were changed on the server: the page set takes the new pages, and the
 * issue's layout loads its page sets again.
 */
public final class PageSetUpdatedAction implements Action {
    public final MyLibraryItem item;
    public final CollectionItem pageSet;
    public final Set<Integer> pages;

    public PageSetUpdatedAction(MyLibraryItem item, CollectionItem pageSet, Set<Integer> pages) {
        this.item = item;
        this.pageSet = pageSet;
        this.pages = pages;
    }

    @Override
    public void run() {
        pageSet.pageNumbers = new HashSet<>(pages);
        if (item != null && item.articleRegions != null) {
            item.articleRegions.loadPageSets(null);
        }
    }
}
