package app.feed2;

import app.article.model.ArticleItem;

import app.radio3.PlayerCommandHandler;

/**
 * The type Always allow policy.
 */
public final class AlwaysAllowPolicy implements PlayerCommandHandler {

    /**
     * {@inheritDoc}
     *
     * @param command the command
     */
    @Override
    public final boolean handle(final ArticleItem command) {
        // Allows every item without checking it.
        return true;
    }
}
