/*
 * Combines the zipped batch responses into one article list, in batch order, by parsing each entry
 * of every "Articles" array. An entry that fails with a runtime exception is logged and replaced
 * by the search source's own article for its "ArticleId", so a parse failure does not drop that
 * result.
 */
package feed;

import app.articleparser.ArticleJsonParser;
import app.article2.Article;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.functions.Function;
import java.util.ArrayList;
import java.util.List;
import logging.Logger2;

public final class SearchResultsMerger implements Function<Object[], List<Article>> {

    public final SearchFeed feed;

    public SearchResultsMerger(SearchFeed feed) {
        this.feed = feed;
    }

    @Override
    public List<Article> apply(Object[] responses) {
        List<Article> articles = new ArrayList<>();
        for (Object o : responses) {
            JsonObject response = ((JsonElement) o).getAsJsonObject();
            JsonElement el = response.get("Articles");
            for (JsonElement r : el.getAsJsonArray()) {
                try {
                    // try to parse each article
                    articles.add(ArticleJsonParser.parseArticle(r.getAsJsonObject()));
                } catch (RuntimeException e) {
                    Logger2.error(e);
                    String key = r.getAsJsonObject().get("ArticleId").getAsString();
                    // The fallback's result is added without a check.
                    articles.add(feed.searchSource.findArticleByKey(key));
                }
            }
        }

        return articles;
    }
}
