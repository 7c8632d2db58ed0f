package app.feed2;

import app.article.model.Navigation;

/**
 * The type Empty callback.
 */
public final class EmptyCallback implements Navigation {
}
