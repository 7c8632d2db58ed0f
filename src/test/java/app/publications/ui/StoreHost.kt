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
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog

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

    /**
     * The app started against the stand-in up to its home screen under the navigation bar, then
     * [block]; the activity and the server end after it.
     */
    fun <T> withHome(block: (Main, ContentServer) -> T): T {
        val server = startServer()
        try {
            // The device's own account, as an earlier run of the app registered it.
            AppContext.current().statisticsProvider.getDefaultService()
            val controller = Robolectric.buildActivity(Main::class.java).setup()
            try {
                val main = controller.get()
                // A first start asks whether to keep the issues in the internal memory: the user says yes.
                idleUntil(20_000) { "Browse" in texts(main) || ShadowDialog.getLatestDialog()?.isShowing == true }
                (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
                idleUntil(20_000) { "Browse" in texts(main) }
                return block(main, server)
            } finally {
                controller.pause().stop().destroy()
                shadowOf(Looper.getMainLooper()).idle()
            }
        } finally {
            server.stop()
        }
    }

    /**
     * The app started against the stand-in, its store opened from the navigation bar (until the
     * catalog's first title shows), then [block]; the activity and the server end after it.
     */
    fun <T> withStore(block: (Main) -> T): T = withHome { main, _ ->
        (viewWithText(main.window.decorView, "Browse") ?: throw AssertionError("no Browse tab: " + texts(main))).performClick()
        idleUntil(20_000) { "Morning Courier" in texts(main) }
        block(main)
    }

    /**
     * The app's download service, which the issue screens bind, made as the system would make it
     * for them; it is destroyed after [block] (its storage listener would outlive the test).
     */
    fun <T> withDownloadService(block: () -> T): T {
        val app = RuntimeEnvironment.getApplication()
        val intent = android.content.Intent(app, com.evsanor.pressreader.android.core.downloading.DownloadService::class.java)
        val controller = Robolectric.buildService(com.evsanor.pressreader.android.core.downloading.DownloadService::class.java, intent).create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, controller.get().onBind(intent))
        try {
            return block()
        } finally {
            controller.destroy()
        }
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
