/*
 * Uploads the log file with the cached access token when one is present and its expiry, in
 * seconds, is still in the future.
 */
package app.api

import com.google.gson.JsonElement
import io.reactivex.Single

import java.io.File

internal class TokenUploadFunction(private val tokenProvider: CloudUploader, private val file: File) : (JsonElement) -> Single<String> {
    /**
     * Example: expiry 1000 with the clock at 999900 ms (999 s) uploads; at 1000000 ms (1000 s) it
     * throws.
     */
    override fun invoke(element: JsonElement) = when (CloudUploader.accessToken.isNotEmpty() && CloudUploader.accessTokenExpiry > System.currentTimeMillis() / 1000) {
        true -> tokenProvider.uploadLogFile(file, CloudUploader.accessToken)
        else -> throw Exception("Cannot get access token to upload logs")
    }
}
