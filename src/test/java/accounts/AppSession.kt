package accounts

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.api.HostResolver
import app.di.AppComponent3
import app.handlers.AuthorizationManager2
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.Main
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

    /**
     * The app started from its launcher as a user starts it: the stand-in on a free port, the
     * storage mounted, Main launched until its start is done (the home under the navigation bar);
     * Main and the server end after [block].
     */
    fun <T> withMain(block: (Main, ContentServer) -> T): T {
        val server = ContentServer.start(0)
        app.catalog.CatalogManagers.managers.clear()
        AppComponent3.current().userSettings.preferences.edit()
            .putString(HostResolver.SETTING, "http://" + server.host).commit()
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")))
            idle()
            val controller = Robolectric.buildActivity(Main::class.java).setup()
            try {
                val main = controller.get()
                waitFor(30_000) { main.isReady() }
                return block(main, server)
            } finally {
                controller.pause().stop().destroy()
                idle()
            }
        } finally {
            server.stop()
        }
    }

    /** Taps the navigation bar's button with the text (Home, Browse, Downloaded, More). */
    fun tapTab(main: Main, name: String) {
        click(find(main.navigationBarContainer, name) ?: throw AssertionError("no tab $name"))
    }

    /** Opens the More screen, as the navigation bar's More tab does (NavigationMenu "MORE"). */
    fun openMore(host: AppCompatActivity) {
        AppComponent3.current().router().openFeed((host as RouterHostActivity).router)
        idle()
    }

    /** More → Sign in with the user name and password, until the app works with that account. */
    fun signIn(host: AppCompatActivity, userName: String, password: String) {
        openMore(host)
        click(host.findViewById(R.id.sign_in_button))
        host.findViewById<EditText>(R.id.authorization_user_name_edit).setText(userName)
        host.findViewById<EditText>(R.id.authorization_password_edit).setText(password)
        click(host.findViewById(R.id.authorization_btn_authorize))
        waitFor { AppComponent3.current().serviceManager.getCurrentService()?.userName == userName }
        // The sign-in screen closes once the account's service is in (its social step is skipped
        // when the server offers no provider); the screens under it are refreshed for the account.
        waitFor { host.findViewById<View>(R.id.authorization_dialog_toolbar) == null }
    }

    /** More → My account (the account details). */
    fun openMyAccount(host: AppCompatActivity) {
        openMore(host)
        click(find(host.window.decorView, "My account")!!)
        if (host.findViewById<View>(R.id.device_management_action_view) == null) dump(host.window.decorView)
    }

    /** Prints the view tree (to see what a screen showed when a step found nothing). */
    fun dump(view: View, depth: Int = 0) {
        val id = if (view.id > 0) try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { "" } else ""
        println("VIEW " + " ".repeat(depth) + view.javaClass.simpleName + " " + id + " '" + ((view as? TextView)?.text ?: "") + "' shown=" + view.isShown + " clickable=" + view.isClickable)
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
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
    fun waitFor(condition: () -> Boolean) = waitFor(10_000, condition)

    fun waitFor(ms: Long, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(50)
        }
        idle()
    }
}
