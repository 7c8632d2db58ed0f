/*
 * Singleton two-argument function that skips its Unit argument and logs the Throwable as an error.
 */
package app.notifications

import logging.Logger2 as Logger

object LogErrorAction : Function2<Unit, Throwable, Unit> {

    override fun invoke(p1: Unit, p2: Throwable) {
        Logger.instance.error(p2)
    }
}
