package app.homefeed;

import pelridor.ArticleListener;
import pelridor.ForwardingListener;

/**
 * Forwarding listener delegating to the given article listener.
 */
public final class FeedItemHolder extends ForwardingListener {
    /**
     * Adds no behavior of its own; every callback goes to the given listener through
     * ForwardingListener.
     */
    public FeedItemHolder(ArticleListener listener) {
        super(listener);
    }

}
