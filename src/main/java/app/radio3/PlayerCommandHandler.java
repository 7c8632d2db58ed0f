/*
 * Single-method callback that receives an ArticleItem and returns a boolean.
 */
package app.radio3;

import app.article.model.ArticleItem;

public interface PlayerCommandHandler {
    boolean handle(ArticleItem articleItem);
}
