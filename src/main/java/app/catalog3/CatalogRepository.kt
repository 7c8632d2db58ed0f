/*
 * Holds the catalog API together with a US-locale timestamp formatter.
 */
package app.catalog3

import catalog.CatalogApi
import com.evsanor.pressreader.android.core.ServiceCache

import java.text.SimpleDateFormat
import java.util.Locale

import app.core.ServiceReachability
import app.settings3.AppConfig

class CatalogRepository(
    config: AppConfig.CatalogSettings,
    val api: CatalogApi,
    serviceManager: ServiceCache,
    serviceReachability: ServiceReachability
) : CatalogSource {
    /**
     * The Z is a quoted literal, so no zone offset is parsed or written. Locale.US keeps the
     * digits ASCII.
     */
    private val displayFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
}
