/*
 * Holds the service interface and token provider that the fetch extensions in this package use. It
 * builds every request URL by prefixing a catalog path with the online view address of the active
 * service.
 */
package featured.data.remote

import app.di.AppComponent3
import app.api.OnlineTokenProvider
import app.download2.ResourceItem
import app.gallery.ServiceCursorHelper
import app.featured.api.FeaturedContentServices

const val NETWORK_PAGE_SIZE = 100

class FeaturedContentRemoteDataSource(
    val featuredContentServices: FeaturedContentServices,
    val accessTokenProvider: OnlineTokenProvider
) {
    // Prefixes the path with the online view address of the active service.
    fun buildUrl(suffix: String): String {
        // With an online registered user, the first service in the list is used, and first()
        // throws if that list is empty; otherwise the cursor helper's current service is used.
        val appService = if (AppComponent3.current().serviceManager.hasOnlineRegisteredUser()) {
            AppComponent3.current().serviceManager.getServiceList().first()
        } else {
            ServiceCursorHelper.currentService()
        }
        return "${ResourceItem.ONLINE_VIEW.getServiceName(appService)}$suffix"
    }
}
