package app.feed2;

import app.article.model.ThumbnailCallback;

/**
 * The type Empty callback.
 */
public final class EmptyCallback implements ThumbnailCallback {
}
