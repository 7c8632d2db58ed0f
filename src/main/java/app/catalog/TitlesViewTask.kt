package app.catalog

import app.api.HttpRequestHelper as ServiceRequest
import java.util.concurrent.Callable

/**
 * Fetches the store's service's titles view (its custom categories) from the server.
 */
class TitlesViewTask(val store: CatalogStore) : Callable<Any?> {

    override fun call(): Any? {
        val serviceRequest = ServiceRequest("get-titles-view", true)
        // Asks the server to bypass its cache so the titles view is fresh.
        serviceRequest.extraParams = "<ignore-cache>true</ignore-cache>"
        serviceRequest.request(store.service, null)
        return serviceRequest.responseNode
    }
}
