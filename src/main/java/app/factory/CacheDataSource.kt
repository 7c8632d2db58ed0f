package app.factory

import android.util.LruCache
import app.activation.ActivationRequest
import app.activation.DqResponse
import util.IoUtils

class CacheDataSource {
    /**
     * LruCache counts each entry as size 1 by default, so at most 10 entries are kept and the
     * least recently used one is evicted first.
     */
    internal val cache = LruCache<String, CacheEntry>(10)

    internal data class CacheEntry(
        val response: DqResponse,
        val expires: Long
    )

    companion object {
        // The cache key is the CRC32 of the request's fields.
        internal fun computeKey(activationResponse: ActivationRequest): String {
            val requestId = buildString {
                append(activationResponse.requestType)
                append(activationResponse.requestBody)
                // A null activation makes StringBuilder append the text "null".
                append(activationResponse.activation?.let { "$it" })
            }
            return IoUtils.computeCRC32(requestId)
        }
    }
}
