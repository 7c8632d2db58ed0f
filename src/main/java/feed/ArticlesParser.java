/*
 * Parses each object of a response's "Articles" array into an Article. Each parsed article is
 * added both to the held section's links and to a fresh list, which is returned. Entries that fail
 * to parse are logged and skipped, so one bad entry does not drop the page.
 */
package feed;

import app.articleparser.ArticleJsonParser;
import app.article2.Article;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import io.reactivex.functions.Function;
import java.util.ArrayList;
import java.util.List;
import logging.Logger2;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class ArticlesParser<S extends List<Article>> implements Function<JsonElement, S> {

    public final Article section;

    @Override
    public S apply(JsonElement jsonElement) {
        JsonElement el = jsonElement.getAsJsonObject().get("Articles");
        List<Article> arts = new ArrayList<>();
        if (el.isJsonArray()) {
            JsonArray array = el.getAsJsonArray();
            for (JsonElement jel : array) {
                try {
                    Article article = ArticleJsonParser.parseArticle(jel.getAsJsonObject());
                    section.links.add(article);
                    arts.add(article);
                } catch (Exception e) {
                    Logger2.error(e);
                }
            }
        }
        // The unchecked cast returns an ArrayList whatever S the caller chose.
        return (S) arts;
    }
}
