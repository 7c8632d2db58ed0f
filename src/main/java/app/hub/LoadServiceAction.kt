/*
 * Action that looks up the current service and, if there is one, fills the owner's title and
 * latestIssuesMode for later use.
 */
package app.hub

import app.api.ImageUrlRepository
import app.catalog.CatalogManagers
import app.di.AppComponent3
import io.reactivex.functions.Action

class LoadServiceAction(val owner: PublicationsHubViewModel) : Action {
    override fun run() {
        val service = AppComponent3.current().serviceManager.currentService
        service?.let {
            CatalogManagers.getManager(it, false)
            // blockingGet waits on the thread running this action until the thumbnail URLs arrive.
            owner.title = ImageUrlRepository.getThumbnailUrls(it).blockingGet()
            // True when the build forces single-title mode or the book database counts exactly one
            // for this service.
            owner.latestIssuesMode = AppComponent3.current().appConfiguration.oemBuildParams.singleTitleMode ||
                AppComponent3.current().bookDb.getServiceCount(listOf(it)) == 1
        }

    }
}
