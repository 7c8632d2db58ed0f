package app.core

import java.util.Date
import w.l_2

/**
 * Every read and write synchronizes on entries, so put and get may be called from different
 * threads.
 */
class BoundedCache<T>(maxCapacity: Int) {
    val entries = l_2<String, CacheEntry>(maxCapacity)

    fun put(hash: String, expiresAt: Long, value: T) {
        synchronized(entries) {
            entries.d(hash, CacheEntry(expiresAt, value))
        }
    }

    fun get(hash: String): T? {
        synchronized(entries) {
            val entry = entries.c(hash)
            if (entry != null) {
                // An expiresAt of zero or less never expires; an expired entry is removed on read
                // and null is returned.
                val expired = entry.expiresAt > 0 && entry.expiresAt < Date().time
                if (expired) {
                    entries.e(hash)
                    return null
                }
            }
            return entry?.value
        }
    }

    inner class CacheEntry(
        val expiresAt: Long,
        val value: T
    )
}
