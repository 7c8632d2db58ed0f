/*
 * Abstract base for a menu action run through execute, holding an article, a collection item and
 * the set of selected ids.
 */
package app.menu;

import app.activity.CollectionItem;

import app.article2.Article;

import java.util.Set;

public abstract class AbstractLoader {
    public final Article article;
    public final CollectionItem scheduler;
    /**
     * Not final, so the selection set can be swapped after construction.
     */
    public Set<Integer> selectedIds;

    public AbstractLoader(Article article, CollectionItem collectionItem, Set<Integer> set) {
        this.article = article;
        this.scheduler = collectionItem;
        this.selectedIds = set;
    }

    public abstract void execute();
}
