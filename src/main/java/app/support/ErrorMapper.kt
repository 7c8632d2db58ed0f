package app.support

import android.content.Context
import app.core.Resource
import app.core.ResourceProvider
import com.evsanor.nationalpost.android.R
import n00.a_2

/**
 * Logs the throwable, then returns a generic connection error text; the second argument is true.
 */
fun Throwable.toConnectionError(context: Context): Resource.Error<Nothing> {
    val logger = a_2.a
    logger.n("Throwable.toError")
    logger.d(this)
    return Resource.Error(context.resources.getString(R.string.error_connection), true)
}

/**
 * Same result as toConnectionError, but the string comes through ResourceProvider instead of a
 * Context.
 */
fun Throwable.toError(resourcesManager: ResourceProvider): Resource.Error<Nothing> {
    val logger = a_2.a
    logger.n("Throwable.toError")
    logger.d(this)
    return Resource.Error(resourcesManager.getString2(R.string.error_connection), true)
}
