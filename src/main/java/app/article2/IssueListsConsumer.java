/*
 * Takes the collection items for an issue and stores them on the IssueLayout as page sets. It then
 * gathers the page numbers those sets cover and runs the optional callback.
 */
package app.article2;

import app.activity.CollectionItem;
import io.reactivex.functions.Consumer;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class IssueListsConsumer implements Consumer<List<CollectionItem>> {
    public final IssueLayout parser;
    public final Runnable callback;

    public IssueListsConsumer(final IssueLayout parser, final Runnable callback) {
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    public final void accept(final List<CollectionItem> collectionItems) {
        parser.setPageSets(collectionItems);

        // A set is used, so a page listed in several collections is counted once.
        final Set<Integer> pageNumsFromSets = new HashSet<>();
        for (final CollectionItem item : parser.getPageSets()) {
            pageNumsFromSets.addAll(item.pageNumbers);
        }

        for (final IssuePage page : parser.pages) {
            pageNumsFromSets.contains(page.pageIndex);
        }
        // A null callback is skipped.
        if (callback != null) {
            callback.run();
        }
    }
}
