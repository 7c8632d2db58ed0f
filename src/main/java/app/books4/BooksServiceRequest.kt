package app.books4

import app.download2.ResourceItem
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Single

/**
 * Sends one request of the books services: [path] on the address the app was given for [resource]
 * (book-access, book-purchase or book-users services), as the fallback service's user. With no
 * address the call fails at once, as a licence request does, and nothing is sent.
 */
internal fun booksServiceRequest(
    serviceManager: ServiceCache,
    resource: ResourceItem,
    path: String,
    send: (ApiRequest) -> Single<JsonElement>
): Single<JsonElement> {
    val url = resource.firstQueued()
    return if (url.isNullOrEmpty()) {
        Single.error(Exception("Book service url is empty"))
    } else {
        send(ApiRequest(serviceManager.fallbackService, url, path))
    }
}
