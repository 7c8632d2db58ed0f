/*
 * Holds the context, service cache and a private preferences file that resource update passes use.
 * startDownload runs a ResourceUrlDownloadSubscriber on the io scheduler, and purge clears the
 * recorded resource versions. On construction the running app version is stored under its own key.
 */
package app.download2

import android.content.Context
import android.content.SharedPreferences
import app.settings3.DeviceIdentity
import logging.Logger2
import app.db.NoOpRunnable
import com.evsanor.pressreader.android.core.ServiceCache

class ResourceUrlDownloader(val context: Context, info: DeviceIdentity, val serviceManager: ServiceCache) {
    private val TAG = ResourceUrlDownloader::class.java.simpleName
    val preferences: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    private var downloadDisposable: io.reactivex.disposables.Disposable? = null

    init {
        val runningAppVersion = info.appVersionInfo
        // The stored app version is only rewritten when it changes. Nothing else is reset on an
        // app update, and purge keeps this key.
        if (preferences.getString(KEY_VERSION, "") != runningAppVersion) {
            preferences.edit().putString(KEY_VERSION, runningAppVersion).apply()
        }
    }

    fun startDownload() {
        // Disposing the previous subscription first keeps only one pass tracked at a time. The old
        // pass stops at its next isDisposed check, and since both passes take the registry lock,
        // the new pass waits until the old one leaves it.
        downloadDisposable?.dispose()
        val completable = io.reactivex.Completable.create(ResourceUrlDownloadSubscriber(this, false)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        // Completion does nothing, and errors are logged under this class's tag. Production URLs
        // are used here, because the test flag is false.
        val observer = completable.subscribe(NoOpRunnable(), io.reactivex.functions.Consumer { error: Throwable ->
            Logger2.getTagged(TAG)
            Logger2.error(error)
        })
        downloadDisposable = observer
    }

    /**
     * Forgets the installed resource versions (every key but the app version), so the next pass
     * downloads every resource again; the debug settings call it when the server is switched.
     */
    fun purge() {
        val editor = preferences.edit()
        // Removals are queued on one editor and take effect together on apply.
        for (key in preferences.all.keys) {
            if (key != KEY_VERSION) {
                editor.remove(key)
            }
        }
        editor.apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "resource_url_downloader_settings"
        private const val KEY_VERSION = "LAST_TIME_CHECKED_VERSION"
    }
}
