/*
 * Keeps the tracking configuration in memory and in private shared preferences, and reloads it
 * from the server once it is more than thirty minutes old. The constructor restores any stored
 * copy. loadConfig then either returns the fresh cached copy or fetches a new one on the io
 * scheduler. Both paths copy the read threshold into the app's reading settings.
 */
package analytics2

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.settings3.AppConfig
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class AnalyticsConfigRepository(context: Context,
                                private val service: AnalyticsService,
                                private val appConfiguration: AppConfig) {

    /**
     * 30 minutes × 60 seconds × 1000 milliseconds = 1,800,000 milliseconds.
     */
    private val cacheDurationMillis = 30 * 60 * 1000L
    private val storage: SharedPreferences =
        context.getSharedPreferences("KymAnalyticsConfig", Context.MODE_PRIVATE)
    private val gson: Gson = GsonBuilder().create()
    private var cachedConfig: KymAnalyticsConfig? = null

    /**
     * If the stored JSON fails to parse, the error is logged and the cache stays empty, so the
     * first loadConfig call fetches.
     */
    init {
        if (storage.contains("config")) {
            try {
                val persistentConfig = storage.getString("config", null)
                if (persistentConfig != null) {
                    val config = gson.fromJson(persistentConfig, KymAnalyticsConfig::class.java)
                    if (config != null) {
                        appConfiguration.readingSettings.readTrackThreshold = config.readTrackThreshold
                        cachedConfig = config
                    }
                }
            } catch (e: Exception) {
                Timber.tag("KymAnalyticsConfigRepository")
                Timber.e(e)
            }
        }
    }

    fun loadConfig(): Single<KymAnalyticsConfig> {
        val cached = cachedConfig
        cached?.also {
            // A config loaded 29 minutes ago is returned as is; at 31 minutes a fetch starts.
            if (it.loadedAt > (System.currentTimeMillis() - cacheDurationMillis)) {
                return Single.just(it)
            }
        }
        val fetched = Single.fromCallable(TrackingConfigFetcher(service)).subscribeOn(Schedulers.io())
        // Runs only after a successful fetch: it saves the JSON, then updates the memory cache and
        // the threshold.
        val mapped = fetched.map { config ->
            val editor = storage.edit()
            editor.putString("config", gson.toJson(config))
            editor.apply()
            cachedConfig = config
            appConfiguration.readingSettings.readTrackThreshold = config.readTrackThreshold
            config
        }
        // On failure fall back to the config that was cached when the load started
        return mapped.onErrorReturn { cached ?: throw it }
    }
}
