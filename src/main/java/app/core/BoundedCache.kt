/*
 * Thread-safe, size-bounded cache of values keyed by hash, each with an expiry time in
 * milliseconds. LruCache drops the least recently used entry once maxCapacity is passed, and an
 * expired entry is removed when it is read.
 */
package app.core

import java.util.Date
import android.util.LruCache

class BoundedCache<T>(maxCapacity: Int) {
    val entries = LruCache<String, CacheEntry>(maxCapacity)

    fun put(hash: String, expiresAt: Long, value: T) {
        synchronized(entries) {
            entries.put(hash, CacheEntry(expiresAt, value))
        }
    }

    fun get(hash: String): T? {
        synchronized(entries) {
            val entry = entries.get(hash)
            if (entry != null) {
                // An expiresAt of 0 or below means the entry never expires.
                val expired = entry.expiresAt > 0 && entry.expiresAt < Date().time
                if (expired) {
                    entries.remove(hash)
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
