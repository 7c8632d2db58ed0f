/*
 * Single-method callback for handing one Article to an implementation.
 */
package feed;

import app.article2.Article;

public interface ArticleConsumer {
    void onArticle(Article article);
}
