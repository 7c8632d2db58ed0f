package com.evsanor.pressreader.android.oem

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.api.HostResolver
import app.api.HttpRequestHelper
import app.authorization.AuthorizationFragment
import app.catalog.CatalogManagers
import app.core.ThreadPool
import app.di.AppComponent3
import app.di.AppContext
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.downloading.DownloadService
import contentserver.ContentServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import reactive.SharedValueCache

/**
 * The app as the user starts it, for the jobs' tests (App.onCreate has run before each test): the
 * content server stand-in, the storage, the device's own account, Main at its first screen, and
 * the main looper run while the app's background work answers on it.
 *
 * Tests share one JVM: the statics of a Robolectric sandbox outlive a test, so each start here
 * drops what an earlier test's app left (catalog updaters, signed-in services), and each
 * `with...` ends what it started. Tests that start App may also take a sandbox of their own
 * (@GraphicsMode(NATIVE) on the class): tests that make a bare AppComponent3 leave it as
 * AppComponent3.current, while App.onCreate reuses the AppContext an earlier App made.
 */
object AppStart {

    /**
     * The stand-in on a free port (other runs may hold the default one), named by the app's server
     * setting. The catalog updaters are kept by service id in a static map: an earlier test's (its
     * database and server gone) would stand in for this start's, so they go.
     */
    fun startServer(): ContentServer {
        CatalogManagers.managers.clear()
        val server = ContentServer.start(0)
        AppComponent3.current().userSettings.preferences.edit()
            .putString(HostResolver.SETTING, "http://" + server.host).commit()
        // The server an earlier test's app resolved goes (the app's request helper keeps it), and so
        // do the server addresses (thumbnails, images) it cached by service name.
        (HttpRequestHelper.taskController as? HostResolver)?.switchServer()
        synchronized(SharedValueCache::class.java) { SharedValueCache.cache.clear() }
        // So do the addresses the base URLs queued on the app's resources (a static registry).
        app.download2.ResourceItem.REGISTRY.values.forEach { synchronized(it.queue) { it.queue.clear() } }
        return server
    }

    /** The phone's shared storage is mounted (the app otherwise asks to keep its files in internal memory). */
    fun mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")))
        idle()
    }

    /** The device's own account, as an earlier start of the app registered it. */
    fun registerDevice() = AppContext.current().statisticsProvider.getDefaultService()

    /**
     * Main launched as the user opens the app (or a link of the app: [intent]), on the device's own
     * account; a first start with no storage asks whether to keep the issues in the internal
     * memory, and the user says yes. The looper runs until [ready].
     */
    fun launchMain(intent: Intent? = null, ready: (Main) -> Boolean): ActivityController<Main> {
        registerDevice()
        val controller = Robolectric.buildActivity(Main::class.java, intent).setup()
        val main = controller.get()
        waitFor { ready(main) || ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
            ?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        waitFor { ready(main) }
        return controller
    }

    /**
     * The download service that the app's screens bind, made as the system makes it for the app and
     * bound to its intent; then [block], and the service is destroyed after it (its storage
     * listener, a static list, leaves with it).
     */
    fun <T> withDownloadService(block: () -> T): T {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, DownloadService::class.java)
        val service = Robolectric.buildService(DownloadService::class.java, intent).create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.get().onBind(intent))
        try {
            return block()
        } finally {
            // The downloads still running end (their server is gone) and post their messages while
            // the test's looper still runs, not the next test's; so does a download that the app's
            // client asks for again a second after it found the service unbound (its "Timer"
            // thread waits), whose failure toast in the next test's set-up would find no
            // application. The looper runs until all is quiet for 300 ms.
            val downloads = service.get().notifier.executor.executor
            val end = System.currentTimeMillis() + 10_000
            var quietSince = System.currentTimeMillis()
            while (System.currentTimeMillis() - quietSince < 300 && System.currentTimeMillis() < end) {
                if (downloads.activeCount > 0 || downloads.queue.isNotEmpty() || ThreadPool.COMMON.executor.activeCount > 0 ||
                    !shadowOf(Looper.getMainLooper()).isIdle || Thread.getAllStackTraces().keys.any { it.name.startsWith("Timer-") }
                ) quietSince = System.currentTimeMillis()
                idle()
                Thread.sleep(50)
            }
            service.destroy()
            idle()
        }
    }

    /**
     * The app started against the stand-in, its store opened from the navigation bar's Browse tab
     * (until the catalog's first title shows), then [block]; Main and the server end after it.
     */
    fun <T> withStore(block: (Main) -> T): T = withMain { main, _ ->
        openTab(main, "Browse")
        waitFor { "Morning Courier" in texts(main) }
        block(main)
    }

    /**
     * The app started against the stand-in (storage mounted, a fresh install's services, the
     * device's own account registered, its download service there to bind as the system has it),
     * Main at its first screen (and the screen of the link it was
     * started with: [intent]); then [block], and Main and the server end after it. [serve] sets up
     * the server before the app first asks it.
     */
    fun <T> withMain(serve: (ContentServer) -> Unit = {}, intent: Intent? = null, block: (Main, ContentServer) -> T): T =
        withDownloadService { startMain(serve, intent, block) }

    private fun <T> startMain(serve: (ContentServer) -> Unit, intent: Intent?, block: (Main, ContentServer) -> T): T {
        val server = startServer()
        serve(server)
        try {
            mountStorage()
            // A fresh install: the sandbox's statics keep the services an earlier test signed in to.
            val services = AppComponent3.current().serviceManager
            services.getServiceList().map { it.name }.forEach { services.removeService(it, false) }
            val controller = launchMain(intent) { it.isReady() }
            try {
                return block(controller.get(), server)
            } finally {
                controller.pause().stop().destroy()
                idle()
            }
        } finally {
            server.stop()
        }
    }

    /** The navigation bar's tab of that name, clicked. */
    fun openTab(main: Main, name: String) =
        click(viewWithText(main.navigationBarContainer, name) ?: throw AssertionError("no $name tab: " + texts(main)))

    /** Opens the More screen from the navigation bar's More tab. */
    fun openMore(main: Main) = openTab(main, "More")

    /**
     * More → Sign in: the user signs in with the account's e-mail and password; the looper runs
     * until the app works with the account's service and the sign-in screen has closed.
     */
    fun signIn(main: Main, email: String, password: String) {
        openSignIn(main)
        main.findViewById<EditText>(R.id.authorization_user_name_edit).setText(email)
        main.findViewById<EditText>(R.id.authorization_password_edit).setText(password)
        click(main.findViewById(R.id.authorization_btn_authorize))
        waitFor {
            AppComponent3.current().serviceManager.getCurrentService()?.userName == email &&
                main.getMainRouterFragment()!!.childFragmentManager.fragments.none { it is AuthorizationFragment }
        }
    }

    /** Signs in with the account's e-mail and password, then opens More → My account. */
    fun openMyAccount(main: Main, email: String, password: String) {
        signIn(main, email, password)
        openMore(main)
        click(find(main.window.decorView, "My account")!!)
    }

    /** More → Sign in: the sign-in form. */
    fun openSignIn(main: Main) {
        openMore(main)
        click(main.findViewById(R.id.sign_in_button))
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper while the app's background work answers on it, until [done] (at most [timeoutMs]). */
    fun waitFor(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(50)
        }
        idle()
        assertTrue("timed out", done())
    }

    /**
     * The app's hotspot status known: Main has the app ask for it 250 ms after it subscribes (or at a
     * change of service), and the main looper's clock moves only when the test moves it.
     */
    fun waitForHotspotStatus() = waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        AppContext.current().searchProvider.currentResult.isActive
    }

    /** The texts of the visible views. */
    fun texts(main: Main): List<String> = texts(main.window.decorView)

    fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        if (view.visibility != View.VISIBLE) return out
        (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }?.let { out += it }
        if (view is ViewGroup) for (i in 0 until view.childCount) out += texts(view.getChildAt(i))
        return out
    }

    /** The shown view with the text. */
    fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text && view.isShown) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The latest popup's content, laid out as shown (Robolectric lays out no popup by itself). */
    fun popupContent(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, measuredWidth, measuredHeight)
    }

    /** The clickable view that holds the visible text. */
    fun viewWithText(view: View, text: String): View? = find(view, text)?.let { clickable(it) }

    /**
     * Taps the view as a user can: it must be drawn (shown, and laid out with a width and a height),
     * else the test fails; the view, or the nearest of its parents that takes clicks, is clicked and
     * the app answers.
     */
    fun click(view: View) {
        assertTrue("a user can't tap $view (not shown, or no width or height)", view.isShown && view.width > 0 && view.height > 0)
        clickable(view).performClick()
        idle()
    }

    private fun clickable(view: View): View {
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        return v ?: view
    }
}
