/*
 * Copies the token and its expiry from a JSON token response into CloudUploader's shared fields,
 * which TokenUploadFunction later checks.
 */
package app.api

import com.google.gson.JsonElement

object AccessTokenParser : (JsonElement) -> Unit {
    override fun invoke(element: JsonElement) {
        element.asJsonObject.run {
            CloudUploader.accessToken = get("access_token").asString
            CloudUploader.accessTokenExpiry = get("expires_on").asLong
        }
    }
}
