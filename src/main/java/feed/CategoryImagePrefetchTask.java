/*
 * For each article item in the held list that has no layout, picks one from the feed's layoutSize
 * through findBestFit and stores it on the article. It then asks Glide to preload that layout's
 * url, so later display can hit the image cache. The separately held articles value is returned
 * unchanged, so the task can sit in a stream without altering the emitted page.
 */
package feed;

import app.article2.Article;
import app.article2.Article2;
import com.bumptech.glide.Glide;
import app.di.ComponentHolder;
import app.catalog.items2.ArticleItem;
import app.catalog.items2.ListItem;
import java.util.List;
import java.util.concurrent.Callable;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class CategoryImagePrefetchTask<T extends List<ListItem>> implements Callable<T> {

    public final CategoryFeed feed;
    public final List<ListItem> items;
    public final T articles;

    @Override
    public T call() {
        for (ListItem item : items) {
            if (item instanceof ArticleItem) {
                Article article = ((ArticleItem) item).article;
                if (article.layout == null) {
                    Article2 image = feed.layoutSize.findBestFit(article);
                    if (image != null) {
                        article.layout = image;
                        // warm up the image cache
                        Glide.with(ComponentHolder.get().appContext).load(image.url).preload();
                    }
                }
            }
        }
        return articles;
    }

}
