/*
 * Maps a response by the mode given at construction. Mode 0 reads an ExternalIdentity from JSON,
 * or creates a default one for JSON null; any other mode returns an EmptyResponse.
 */
package app.api

import com.google.gson.Gson
import com.google.gson.JsonElement
import io.reactivex.functions.Function
import responses.EmptyResponse

class JsonObjectParser2(private val type: Int) : Function<Any, Any> {

    override fun apply(value: Any): Any {
        return when (type) {
            0 -> when {
                (value as JsonElement).isJsonNull -> SubscriptionApi.ExternalIdentity()
                else -> Gson().fromJson(value, SubscriptionApi.ExternalIdentity::class.java)
            }
            else -> EmptyResponse()
        }
    }
}
