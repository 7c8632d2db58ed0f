package accounts

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.api.HostResolver
import app.di.AppComponent3
import app.handlers.AuthorizationManager2
import contentserver.ContentServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import social.RouterHostActivity

/**
 * The app as the user starts it, for the account and settings tests: the content server stand-in
 * on a free port that the app's server setting names, the storage mounted, the device's own
 * account registered (as an earlier start did), and the app's main router hosted by
 * [RouterHostActivity] (as Main hosts it; Main's first screen, the home feed, does not start yet).
 */
object AppSession {

    fun <T> withApp(block: (AppCompatActivity, ContentServer) -> T): T {
        val server = ContentServer.start(0)
        AppComponent3.current().userSettings.preferences.edit()
            .putString(HostResolver.SETTING, "http://" + server.host).commit()
        try {
            // The storage is there (else the app asks to keep issues in its internal memory).
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")))
            idle()
            // A fresh install: the sandbox's statics keep the services an earlier test signed in to.
            val services = AppComponent3.current().serviceManager
            services.getServiceList().map { it.name }.forEach { services.removeService(it, false) }
            AuthorizationManager2(RuntimeEnvironment.getApplication(), true).deviceApi.getDefaultService()
            val host = Robolectric.buildActivity(RouterHostActivity::class.java).setup().get()
            idle()
            return block(host, server)
        } finally {
            server.stop()
        }
    }

    /** Opens the More screen, as the navigation bar's More tab does (NavigationMenu "MORE"). */
    fun openMore(host: AppCompatActivity) {
        AppComponent3.current().router().openFeed((host as RouterHostActivity).router)
        idle()
    }

    fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text && view.isShown) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Clicks the view, or the nearest of its parents that takes clicks, and lets the app answer. */
    fun click(view: View) {
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        (v ?: view).performClick()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the condition holds (work on other threads posts back to it). */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(50)
        }
        idle()
    }
}
