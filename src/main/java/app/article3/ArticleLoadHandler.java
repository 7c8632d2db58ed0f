/*
 * Empty subclass of ArticleActionListener that inherits all of its behaviour unchanged.
 */
package app.article3;

import app.article.callbacks.ArticleActionListener;

public final class ArticleLoadHandler extends ArticleActionListener {
}
