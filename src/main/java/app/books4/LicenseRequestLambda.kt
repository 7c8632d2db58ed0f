/*
 * Posts a licence request for one content id to the given books access URL.
 */
package app.books4

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Single as r_2

class LicenseRequestLambda(private val service : BookService, private val contentId: String) : (String) -> r_2<JsonElement>
{
    override fun invoke(url: String): r_2<JsonElement> {
        // An empty URL, which is BookService's fallback when none is queued, fails the Single
        // without sending any request.
        return if (url.isEmpty()) {
            r_2.error(Exception("Book service url is empty"))
        } else {
            val request = ApiRequest(
                service.serviceManager.fallbackService,
                url, "v1/content/" + contentId + "/license"
            )
            // errorMessage holds the posted body here: a JSON object whose deviceKey is the device
            // id hash as text.
            request.errorMessage = JsonObject().run {
                addProperty("deviceKey", service.generalInfo.deviceIdHashCode().toString())
                toString()
            }
            request.post() as r_2<JsonElement>
        }
    }
}
