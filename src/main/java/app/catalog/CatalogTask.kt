package app.catalog

import app.api.HttpRequestHelper as ServiceRequest
import app.di.AppComponent3
import java.util.concurrent.Callable

class CatalogTask(val kind: Int, val owner: Any) : Callable<Any?> {

    /**
     * Kind 0 requires owner to be a CatalogStore and fails with ClassCastException otherwise;
     * every other kind ignores owner.
     */
    override fun call(): Any? = when (kind) {
        0 -> {
            val store = owner as CatalogStore
            val serviceRequest = ServiceRequest("get-titles-view", true)
            // Asks the server to bypass its cache so the titles view is fresh.
            serviceRequest.extraParams = "<ignore-cache>true</ignore-cache>"
            serviceRequest.request(store.service, null)
            serviceRequest.responseNode
        }
        else -> {
            val serviceProvider = AppComponent3.current().getServiceManager()
            CatalogLoader.load(serviceProvider.getCurrentService(), false).getItems()
        }
    }
}
