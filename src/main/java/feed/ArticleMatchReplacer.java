/*
 * Returns the held target in place of any article whose name equals the target's preferredName;
 * every other article passes through unchanged.
 */
package feed;

import app.article2.Article;
import java.util.function.UnaryOperator;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class ArticleMatchReplacer implements UnaryOperator<Article> {

    public final Article target;

    @Override
    public Article apply(Article article) {
        String name = article.getName();
        Article result;
        // A null article name throws here.
        if (name.equals(target.preferredName)) {
            result = target;
        } else {
            result = article;
        }
        return result;
    }
}
