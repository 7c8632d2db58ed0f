/*
 * Logs only the error's message under the "IssueLayout" tag, without the stack trace.
 */
package app.article2;

import logging.Logger2;
import io.reactivex.functions.Consumer;
public final class IssueErrorConsumer implements Consumer<Throwable> {
    @Override
    public final void accept(final Throwable e) {
        final Logger2.Tree logger = Logger2.logger;
        logger.tag("IssueLayout");
        logger.error(e.getMessage());
    }
}
