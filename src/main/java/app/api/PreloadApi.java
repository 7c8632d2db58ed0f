package app.api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

/**
 * The data the web text view preloads for a service (sent to its page with the auth ticket when
 * the dialog goes online). An answer is kept for ten minutes per service unless force asks for a
 * fresh one; a failed request gives null, and the page then loads without it.
 */
public final class PreloadApi {
    private static final long KEEP_MS = 10 * 60 * 1000L;

    private PreloadApi() {
    }

    public static JsonElement fetchPreload(Service service, boolean force) {
        if (service == null) {
            return null;
        }
        final String key = "preload:" + service.getName();
        if (!force) {
            Object cached = ResponseCache.CACHE.get(key);
            if (cached != null) {
                return (JsonElement) cached;
            }
        }
        try {
            JsonElement preload = new ApiRequest(service, "preload").get().blockingGet();
            ResponseCache.CACHE.put(key, System.currentTimeMillis() + KEEP_MS, preload);
            return preload;
        } catch (RuntimeException e) {
            timber.log.Timber.e(e);
            return null;
        }
    }
}
