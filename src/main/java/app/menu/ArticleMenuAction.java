package app.menu;

import app.activity.CollectionItem;
import app.article2.Article;

import java.util.Set;

/**
 * An action of the article popup's menu (save to a collection, share): the loader a menu row runs
 * when tapped, for the article, the page set it stands in and the chosen collection ids.
 */
public abstract class ArticleMenuAction extends AbstractLoader {

    public ArticleMenuAction(Article article, CollectionItem pageSet, Set<Integer> collectionIds) {
        super(article, pageSet, collectionIds);
    }

    public final CollectionItem getPageSet() {
        return scheduler;
    }

    public final Set<Integer> getCollectionIds() {
        return selectedIds;
    }

    public abstract void onClick();

    @Override
    public final void execute() {
        onClick();
    }
}
