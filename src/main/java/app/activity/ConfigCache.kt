/*
 * Holds the active service's configuration and publishes it through a BehaviorSubject, so late
 * subscribers receive the last value. First use of the companion subscribes a reload listener and
 * starts a load. loadConfig fetches the service's config endpoint and keeps at most one request
 * running. The loading flag is shared with ConfigResultCombiner, which clears it when the request
 * fails.
 */
package app.activity

import app.di.AppComponent3 as AppComponent
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import library.ErrorOrEventConsumer

internal class ConfigCache {
    @JvmField
    var endpoint: String? = null

    @JvmField
    var version: Int? = null

    @JvmField
    var title: String? = null

    @JvmField
    var serviceId: String? = null

    /** Where the interests' images are served from (the config's topics.cdnUrl); null when the config has none. */
    @JvmField
    var topicsCdnUrl: String? = null

    companion object {
        @JvmField
        val configSubject: BehaviorSubject<ConfigCache> = BehaviorSubject.create()

        @JvmField
        var loading = false

        private val loadLock: CompositeDisposable = CompositeDisposable()

        /**
         * Runs once, on first access to the companion, so touching configSubject or loadConfig
         * triggers the first load.
         */
        init {
            AppComponent.current().getBooksDb().subscribe(ReloadListener())
            loadConfig()
        }

        @JvmStatic
        @Synchronized
        fun getConfigSubject(): BehaviorSubject<ConfigCache> {
            return configSubject
        }

        @JvmStatic
        fun loadConfig() {
            val service = AppComponent.current().serviceManager.getActiveService()
            val cache = configSubject.value
            // A fresh load needs both an empty cache and no request in flight.
            val shouldLoad = cache == null && !loading
            val isChanged = if (cache != null) cache.serviceId else null
            // Only a cached config can count as changed; with nothing cached the loading guard
            // above decides.
            val serviceIdChanged = service != null && cache != null && !service.name.equals(isChanged)
            if (service != null && (shouldLoad || serviceIdChanged)) {
                // clear disposes any request still running, so a service switch replaces that
                // request. Example: with a cached serviceId of a and active service b,
                // serviceIdChanged is true and the load starts even while loading is set. A cached
                // serviceId of null never equals a name, so it always counts as changed.
                loadLock.clear()
                loading = true
                loadLock.add(
                        ApiRequest(service, "config").get()
                                .map(ResultMapper(0, service))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(ErrorOrEventConsumer(1), ConfigResultCombiner())
                )
            }
        }
    }
}
