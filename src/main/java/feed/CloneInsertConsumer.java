/*
 * Consumer applied to a list of feed items. When built with insertAtTop, it puts a copy of the
 * loader's current article at the head of the list as an ArticleItem; otherwise it leaves the list
 * unchanged.
 */
package feed;

import java.util.ArrayList;
import java.util.List;

import app.article2.Article;
import app.catalog.items2.ArticleItem;

public final class CloneInsertConsumer implements io.reactivex.functions.Consumer {

    public final SimilarStoriesLoader loader;
    public final boolean insertAtTop;

    public CloneInsertConsumer(SimilarStoriesLoader loader, boolean insertAtTop) {
        this.loader = loader;
        this.insertAtTop = insertAtTop;
    }

    @Override
    public void accept(Object objectList) {
        List items = (List) objectList;
        boolean top = insertAtTop;
        SimilarStoriesLoader l = loader;
        if (!top) {
            l.getClass();
            return;
        }
        // loader.article must be non-null here. The clone's links and sections are emptied and its
        // pageIndex is reset to 0.
        Article article = l.article.clone();

        ArrayList links = article.links;
        if (links != null) {
            links.clear();
        }
        ArrayList sections = article.sections;
        if (sections != null) {
            sections.clear();
        }
        article.pageIndex = 0;

        ArticleItem item = new ArticleItem(article);
        // The item gets state 2 and sort order 101 and is inserted at index 0, so every existing
        // item moves down by one.
        item.setState(2);
        item.setSortOrder(101);
        items.add(0, item);
    }
}
