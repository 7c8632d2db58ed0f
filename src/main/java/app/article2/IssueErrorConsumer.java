package app.article2;

import app.log.Logger2;
import app.rx.Consumer2;

/**
 * Logs a failure under the IssueLayout tag, recording only its message.
 */
public final class IssueErrorConsumer implements Consumer2<Throwable> {
    @Override
    public final void accept(final Throwable e) {
        final Logger2.Tree logger = Logger2.logger;
        logger.tag("IssueLayout");
        logger.error(e.getMessage());
    }
}
