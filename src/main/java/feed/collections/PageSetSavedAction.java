package feed.collections;

import io.reactivex.functions.Action;
import java.util.HashSet;
import java.util.Set;

/**
 * The page set's collections are saved: the loader's page set and selection take the saved
 * collection ids, so the dialog opened again compares against what is stored.
 */
public final class PageSetSavedAction implements Action {
    public final PageSetLoader loader;
    public final Set<String> ids;

    public PageSetSavedAction(PageSetLoader loader, Set<String> ids) {
        this.loader = loader;
        this.ids = ids;
    }

    @Override
    public void run() {
        if (loader.pageSet != null) {
            loader.pageSet.contributorIds = new HashSet<>(ids);
        }
        loader.selectedKeys = new HashSet<>(ids);
    }
}
