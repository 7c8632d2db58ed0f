package feed;

import app.article2.Article;
import app.article2.Article2;
import app.catalog.items2.ArticleItem;
import app.catalog.items2.ListItem;
import app.di.ComponentHolder;
import com.bumptech.glide.Glide;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Picks the best fitting image of each article of a social profile's page that has none yet and
 * warms Glide's cache with it; the page itself is handed on unchanged.
 */
public final class ProfileImageTask implements Callable<List<ListItem>> {

    public final ProfileFeedLoader feed;
    public final List<ListItem> items;
    public final List<ListItem> response;

    public ProfileImageTask(ProfileFeedLoader feed, List<ListItem> items, List<ListItem> response) {
        this.feed = feed;
        this.items = items;
        this.response = response;
    }

    @Override
    public List<ListItem> call() {
        for (ListItem item : items) {
            if (item instanceof ArticleItem) {
                Article article = ((ArticleItem) item).article;
                if (article.layout == null) {
                    Article2 image = feed.layoutSize.findBestFit(article);
                    if (image != null) {
                        article.layout = image;
                        Glide.with(ComponentHolder.get().appContext).load(image.url).preload();
                    }
                }
            }
        }
        return response;
    }
}
