/*
 * Copies the articles out of a page's article items into the loader's articles list, at the end
 * when append is set and at the front otherwise. It then notifies the loader's listener and
 * returns the page unchanged.
 */
package feed;

import app.article2.Article;
import io.reactivex.functions.Function;
import app.catalog.items2.ArticleItem;
import app.catalog.items2.ListItem;
import java.util.ArrayList;
import java.util.List;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class FeedItemsAppender implements Function<List<ListItem>, List<ListItem>> {

    public final ArticleListLoader section;
    public final boolean append;

    @Override
    public List<ListItem> apply(List<ListItem> items) {
        List<Article> list = new ArrayList<>();
        for (ListItem item : items) {
            if (item instanceof ArticleItem) {
                ArticleItem ai = (ArticleItem) item;
                list.add(ai.article);
            }
        }

        if (append)
            section.articles.addAll(list);
        else
            section.articles.addAll(0, list);
        section.notifyListener();
        return items;
    }
}
