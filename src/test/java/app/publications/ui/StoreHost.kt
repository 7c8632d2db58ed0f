package app.publications.ui

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.HostResolver
import app.di.AppContext
import app.settings3.AppConfig
import com.evsanor.pressreader.android.oem.Main
import contentserver.ContentServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app started with the content server stand-in, up to its store (the navigation bar's Browse tab). */
object StoreHost {

    /** The stand-in on a free port, and the app's server setting pointed at it. */
    fun startServer(): ContentServer {
        val server = ContentServer.start(0)
        // The catalog updaters are kept by service id in a static map: an earlier test's (its database gone) is dropped.
        app.catalog.CatalogManagers.managers.clear()
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.databaseName, Context.MODE_PRIVATE)
            .edit().putString(HostResolver.SETTING, "http://" + server.host).commit()
        return server
    }

    /** Launches Main and opens the store through the navigation bar, until the catalog's first title shows. */
    fun openStore(): Main {
        // The device's own account, as an earlier run of the app registered it.
        AppContext.current().statisticsProvider.getDefaultService()
        // The phone's storage is mounted (else the start asks first whether to keep files in internal memory).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        RuntimeEnvironment.getApplication().sendBroadcast(android.content.Intent(android.content.Intent.ACTION_MEDIA_MOUNTED, android.net.Uri.parse("file:///sdcard")))
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        idleUntil(20_000) { "Browse" in texts(main) }
        viewWithText(main.window.decorView, "Browse")!!.performClick()
        idleUntil(20_000) { "Morning Courier" in texts(main) }
        return main
    }

    fun idleUntil(ms: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(100)
        }
    }

    fun texts(main: Main): List<String> = texts(main.window.decorView)

    fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        if (view.visibility != View.VISIBLE) return out
        (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }?.let { out += it }
        if (view is ViewGroup) for (i in 0 until view.childCount) out += texts(view.getChildAt(i))
        return out
    }

    /** The clickable view that holds the visible text. */
    fun viewWithText(view: View, text: String): View? {
        if (view.visibility != View.VISIBLE) return null
        if ((view as? TextView)?.text?.toString() == text) {
            var v: View = view
            while (!v.isClickable && v.parent is View) v = v.parent as View
            return v
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) viewWithText(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
