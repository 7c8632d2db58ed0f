/*
 * Error handler that only hands the Throwable to Logger2.d.
 */
package app.catalog4

import logging.Logger2

internal object ErrorAction : (Throwable) -> Unit {
    override fun invoke(p1: Throwable): Unit = Logger2.d(p1)
}
