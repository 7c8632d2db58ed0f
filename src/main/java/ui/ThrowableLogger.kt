/*
 * A function object that passes each Throwable to Logger2.error, wherever a (Throwable) -> Unit is
 * expected.
 */
package ui

import logging.Logger2

object ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger2.error(error)
    }
}
