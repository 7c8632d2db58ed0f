package app.api;

import android.util.LruCache;

/**
 * The in-memory cache of server answers that hold for a while (auth tickets, online tokens): each
 * value is kept under its key until the time it expires. A hotspot status change empties it.
 */
public final class ResponseCache {
    public static final ResponseCache CACHE = new ResponseCache();

    public final LruCache<String, Entry> memoryCache = new LruCache<>(64);

    /** A cached value and the time (ms since the epoch) after which it no longer holds. */
    public static final class Entry {
        public final Object value;
        public final long expiresAt;

        public Entry(Object value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    /** The value kept under key, or null when there is none or it has expired. */
    public Object get(String key) {
        if (key == null) {
            return null;
        }
        Entry entry = memoryCache.get(key);
        if (entry == null) {
            return null;
        }
        if (System.currentTimeMillis() > entry.expiresAt) {
            memoryCache.remove(key);
            return null;
        }
        return entry.value;
    }

    /** Keeps value under key until expiresAt; a null time keeps it until the cache is emptied. */
    public void put(String key, Long expiresAt, Object value) {
        if (key == null || value == null) {
            return;
        }
        memoryCache.put(key, new Entry(value, expiresAt != null ? expiresAt : Long.MAX_VALUE));
    }
}
