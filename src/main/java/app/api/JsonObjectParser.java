/*
 * Hands the whole response, which must be a JSON object, to ArticleJsonParser.parseArticle and
 * returns the resulting Article.
 */
package app.api;

import io.reactivex.functions.Function;

import com.google.gson.JsonElement;
import app.articleparser.ArticleJsonParser;

import app.article2.Article;

public final class JsonObjectParser implements Function<JsonElement, Article> {

    @Override
    public final Article apply(JsonElement jsonElement) {
        return ArticleJsonParser.parseArticle(jsonElement.getAsJsonObject());
    }
}
