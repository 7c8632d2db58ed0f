package feed;

import app.article2.Article;
import app.catalog.items2.ArticleItem;
import app.catalog.items2.ListItem;
import java.util.function.UnaryOperator;
import lombok.RequiredArgsConstructor;

/**
 * replace ArticleItem that has matching name with the `target` article
 */
@RequiredArgsConstructor
public final class MatchingArticleWrapper implements UnaryOperator<ListItem> {

    public final Article target;

    @Override
    public ListItem apply(ListItem listItem) {
        if (listItem instanceof ArticleItem) {
            ArticleItem ai = (ArticleItem) listItem;
            String name = ai.article.getName();
            // A null name throws; the match uses the target's name (its preferred name, else its fallback).
            if (name.equals(target.getName())) {
                listItem = new ArticleItem(target);
            }
        }

        return listItem;
    }
}
