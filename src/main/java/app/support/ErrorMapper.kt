/*
 * Logs a throwable with Timber and maps it to a Resource.Error holding the connection-error
 * string, whatever the cause; the two methods differ only in where that string is looked up.
 */
package app.support

import android.content.Context
import app.core.Resource
import app.core.ResourceProvider
import com.evsanor.nationalpost.android.R
import timber.log.Timber

object ErrorMapper {
    @JvmStatic
    fun toConnectionError(context: Context, throwable: Throwable): Resource.Error<Nothing> {
        // The tag covers only the next Timber call, so it must come before Timber.e.
        Timber.tag("Throwable.toError")
        Timber.e(throwable)
        return Resource.Error(context.resources.getString(R.string.error_connection), true)
    }

    @JvmStatic
    fun <T> toError(throwable: Throwable, resourcesManager: ResourceProvider): Resource.Error<T> {
        Timber.tag("Throwable.toError")
        Timber.e(throwable)
        return Resource.Error(resourcesManager.getString(R.string.error_connection), true)
    }
}
