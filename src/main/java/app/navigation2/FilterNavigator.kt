/*
 * Builds a catalog path from a newspaper filter and a filter key, lowercases it, cuts it to at
 * most 100 characters and reports it to the event storage.
 */
package app.navigation2

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.di.AppComponent3 as AppComponent
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.util.Locale

object FilterNavigator {

    fun trackFilteredPath(activity: FragmentActivity, filter: NewspaperFilter?, filterKey: String?) {
        val path = StringBuilder()

        // A filter's path wins, and its title is used only when the path is null or empty. A null
        // filter gives no name.
        val name = if (filter != null) {
            if (TextUtils.isEmpty(filter.path)
            ) filter.title else filter.path
        } else {
            null
        }

        // The name "all" is left out of the path, as is an empty name.
        if ("all" != name && !name.isNullOrEmpty()) {
            path.append("/").append(name)
        }

        if (!filterKey.isNullOrEmpty()) {
            // For example, path "News/World" with key "Top" gives "/News/World/filter=Top",
            // reported as "/news/world/filter=top".
            path.append("/filter=").append(filterKey.toString())
        }

        // With neither a name nor a key, this reports the root "/".
        if (path.isEmpty()) {
            path.append("/")
        }

        // Locale.US keeps the lowercasing the same whatever the device's locale.
        val lowerPath = path.toString().lowercase(Locale.US)
        // Longer paths keep only their first 100 characters, and shorter ones are kept whole.
        val linkDestination = lowerPath.substring(0, minOf(100, lowerPath.length))
        AppComponent.current().eventStorage.onCatalogPathOpened(activity, linkDestination)
    }
}
