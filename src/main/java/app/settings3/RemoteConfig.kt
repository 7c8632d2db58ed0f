/*
 * Keeps remote key-value settings in a BehaviorSubject that getters read synchronously. On
 * construction the copy saved on disk is loaded in the background; then values are fetched from
 * the fallback service at once, or on each entitled service-pairing event while nothing is loaded.
 * Each fetch writes its result to the private file on an IO thread before publishing on the main
 * thread, so the next start can read it. The loaded flag, set on the main thread by both paths,
 * stops further event-driven fetches.
 */
package app.settings3

import io.reactivex.Single

import timber.log.Timber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import app.api.ConfigCallable
import app.core.SubjectFactory
import app.events.ServicePairEvent
import app.util.DateFormats
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import reactive.ValueRelay

class RemoteConfig(val context: Context, serviceManager: ServiceCache) {
    var loaded = false

    /**
     * The simple class name names the private file that ConfigFileReader reads and
     * refreshFromService writes.
     */
    val fileName: String = RemoteConfig::class.java.simpleName
    /**
     * Getters read its current value, which may be null; they then return their defaults.
     */
    val configSubject: BehaviorSubject<Map<String, String>> = SubjectFactory.newSubject("create(...)")

    init {
        val reader = ConfigFileReader(this)
        // The disk read runs on an IO thread and is handled on the main thread, where loaded and
        // the subject change.
        val handler = Single.fromCallable(reader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        handler.subscribe(BiFunctionConsumer(ConfigUpdateHandler(this)))

        if (serviceManager.fallbackService == null) {
            val events = ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java)
            // Checked per event, so fetches stop once a map is loaded.
            events.filter(Predicate<Any?> { event: Any? -> (event as ServicePairEvent).service.entitled && !loaded })
                    .subscribe(FunctionConsumer(0) { event -> refreshFromService((event as ServicePairEvent).service) })
        } else {
            refreshFromService(serviceManager.fallbackService)
        }
    }

    fun getInt(default: Int, key: String): Int {
        val map = configSubject.value
        if (map != null && map.containsKey(key)) {
            // Keys match exactly; e.g. getInt(5, "x") with no map, or no "x" entry, returns 5
            // without parsing.
            return DateFormats.parseIntOr(default, map[key])
        }
        return default
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        val map = configSubject.value
        return if (map != null && map.containsKey(key)) {
            // parseBoolean is true only for "true" in any case, so a stored "yes" yields false,
            // not defValue.
            java.lang.Boolean.parseBoolean(map[key])
        } else defValue
    }

    /** The remote switch of article translation (the "translate_enabled" entry; on when absent). */
    val translation get() = Switch(getBoolean("translate_enabled", true))

    /**
     * Captures the flag when translation is read; later config updates need a fresh read.
     */
    class Switch(private val enabled: Boolean) {
        fun isEnabled() = enabled
    }

    @SuppressLint("CheckResult")
    fun refreshFromService(service: Service?) {
        // A null service returns without fetching or touching loaded.
        if (service == null) {
            return
        }
        val io = Schedulers.io()
        // Subscribing and observing on IO keeps both the callable and the file write in saveToFile
        // off the main thread.
        val request = Single.fromCallable(ConfigCallable(service)).subscribeOn(io).observeOn(io)
        // Stores the received values locally as a string resources XML file
        val saveToFile = Consumer<Any?> { result: Any? ->
            val map = result as Map<String, String>
            val builder = StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><resources>")
            for ((key, value) in map) {
                // Escaping keeps the file readable by ConfigFileReader; e.g. the value a<b is
                // stored as a&lt;b.
                builder.append("<string name=\"" + TextUtils.htmlEncode(key) + "\">" + TextUtils.htmlEncode(value) + "</string>")
            }
            val xml = builder.append("</resources>")
            // Mode 0 is Context.MODE_PRIVATE, replacing any earlier file.
            context.openFileOutput(fileName, 0).use { stream ->
                stream.write(xml.toString().toByteArray(Charsets.UTF_8))
            }
        }
        // If the write throws, the Single fails and this callback gets only the error, so nothing
        // is published.
        request.doOnSuccess(saveToFile).observeOn(AndroidSchedulers.mainThread()).subscribe(BiConsumer<Any?, Any?> { result: Any?, error: Any? ->
            val map = result as Map<String, String>?
            val e = error as Throwable?
            if (map != null && map.isNotEmpty()) {
                // An empty map neither counts as loaded nor is published, so a later entitled
                // event fetches again.
                loaded = true
                configSubject.onNext(map)
            }
            if (e != null) {
                // Timber.tag applies to the next log call only.
                Timber.tag("RCU FAILED")
                Timber.e(e)
            }
        })
    }
}
