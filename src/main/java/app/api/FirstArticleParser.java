/*
 * Parses only the first entry of the response's Articles array into an Article. An empty array
 * throws IndexOutOfBoundsException, and a missing Articles key throws NullPointerException.
 */
package app.api;

import io.reactivex.functions.Function;

import com.google.gson.JsonElement;
import app.articleparser.ArticleJsonParser;

import app.article2.Article;

public final class FirstArticleParser implements Function<JsonElement, Article> {

    @Override
    public final Article apply(JsonElement jsonElement) {
        return ArticleJsonParser.parseArticle(jsonElement.getAsJsonObject().
                getAsJsonArray("Articles").get(0).getAsJsonObject());
    }
}
