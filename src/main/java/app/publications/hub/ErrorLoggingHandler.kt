package app.publications.hub

import logging.Logger2

/**
 * Stateless singleton whose only action is to log the throwable it receives.
 */
internal object ErrorLoggingHandler : Function1<Throwable?, Unit> {
    override fun invoke(throwable: Throwable?) {
        Logger2.Companion.error(throwable)
    }
}
