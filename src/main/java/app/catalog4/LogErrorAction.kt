/*
 * Error callback that forwards each Throwable to Logger2.instance.d.
 */
package app.catalog4

import logging.Logger2

internal object LogErrorAction : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger2.instance.d(error)
    }
}
