package app.api

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Single

/**
 * The content server's requests of outside sign-in (ExternalAuth): the request key that the
 * provider's sign-in page is opened with (ExternalAuth/RequestAuthorization), and the exchange of
 * what the provider gave back for the account's auth key ("authKey", with "isUserNew").
 */
object ExternalAuthRequests {

    /** A new request key of the service; the reply is the key itself or an object holding "key". */
    @JvmStatic
    fun getRequestKey(service: Service?): Single<String> =
        ApiRequest(service, "ExternalAuth/RequestKey").get()
            .map { reply: JsonElement -> if (reply.isJsonObject) reply.asJsonObject.get("key").asString else reply.asString }

    /** Exchanges the provider's key (or access code) for the account's auth key, as the given sign-in source. */
    @JvmStatic
    fun authorizeToken(service: Service?, provider: String?, key: String?, authType: String?, linkToCurrentAccount: Boolean): Single<JsonElement> {
        val body = JsonObject().apply {
            addProperty("provider", provider)
            addProperty("key", key)
            addProperty("authtype", authType)
            addProperty("linkToCurrentAccount", linkToCurrentAccount)
        }
        return ApiRequest(service, "ExternalAuth/AuthorizeToken").apply { setBody(body.toString()) }.post()
    }
}
