/*
 * For each article item in the held list whose image is unset, asks the TopNewsFeed's layoutSize
 * for an image and stores it on the article. Glide then preloads the URL that ImageUrlBuilder
 * builds for that image. Articles that already have an image, and non-article items, are left
 * alone. The held articles value is returned unchanged.
 */
package feed;

import app.article2.Article;
import articles.ArticleImage;
import com.bumptech.glide.Glide;
import app.di.ComponentHolder;
import images.ImageUrlBuilder;
import app.catalog.items2.ArticleItem;
import app.catalog.items2.ListItem;
import java.util.List;
import java.util.concurrent.Callable;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class ImagePrefetchTask<T extends List<ListItem>> implements Callable<T> {

    public final TopNewsFeed topNewsFeed;
    public final List<ListItem> items;
    public final T articles;

    @Override
    public T call() {
        for (ListItem item : items) {
            if (item instanceof ArticleItem) {
                Article article = ((ArticleItem) item).article;
                if (article.image == null) {
                    ArticleImage image = topNewsFeed.layoutSize.getImage(article);
                    if (image != null) {
                        article.image = image;
                        // warm up the image cache
                        Glide.with(ComponentHolder.get().appContext).load(ImageUrlBuilder.getUrl(image)).preload();
                    }
                }
            }
        }
        return articles;
    }
}
