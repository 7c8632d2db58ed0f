package app.hub

import app.api.ImageUrlRepository
import app.catalog.CatalogManagers
import app.di.AppComponents
import io.reactivex.functions.Action

class LoadServiceAction(val owner: PublicationsHubViewModel) : Action {
    override fun run() {
        // When no current service is set, nothing is initialized and the owner's fields stay as
        // they were.
        val service = AppComponents.current().serviceManager.currentService
        service?.let {
            CatalogManagers.initialize(it, false)
            owner.title = ImageUrlRepository.forService(it).blockingGet()
            // Single-title mode applies if configured, or if the book database counts exactly one
            // for this service.
            owner.latestIssuesMode = AppComponents.current().appConfiguration.publicationsHub.latestIssuesOnly ||
                AppComponents.current().bookDb.getServiceCount(listOf(it)) == 1
        }

    }
}
