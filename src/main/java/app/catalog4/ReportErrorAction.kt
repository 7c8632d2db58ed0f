/*
 * Error callback forwarding each Throwable to Logger2.instance.d, like LogErrorAction.
 */
package app.catalog4

import logging.Logger2

internal object ReportErrorAction : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger2.instance.d(error)
    }
}
