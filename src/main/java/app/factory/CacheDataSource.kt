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

    /** The cached reply to the request while it has not expired (an expired one is dropped). */
    internal fun get(request: ActivationRequest): DqResponse? {
        val key = computeKey(request)
        val entry = cache.get(key) ?: return null
        if (entry.expires <= System.currentTimeMillis()) {
            cache.remove(key)
            return null
        }
        return entry.response
    }

    /** Keeps the reply to the request until [expires] (a time in milliseconds). */
    internal fun put(request: ActivationRequest, response: DqResponse, expires: Long) {
        cache.put(computeKey(request), CacheEntry(response, expires))
    }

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
