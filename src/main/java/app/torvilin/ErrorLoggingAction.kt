/*
 * Singleton error callback that passes each throwable to Logger2.d.
 */
package app.torvilin

import logging.Logger2

object ErrorLoggingAction : Function1<Throwable, Unit> {
    override fun invoke(value: Throwable) {
        Logger2.d(value)
    }
}
