package app.articledetails

import timber.log.Timber

/**
 * Logs any error it receives through Timber at error level.
 */
internal val ErrorLogHandler: (Throwable?) -> Unit = {
    Timber.e(it)
}
