package social

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import com.evsanor.pressreader.android.oem.Main
import contentserver.ContentServer
import app.api.HostResolver
import app.di.AppComponent3
import app.handlers.AuthorizationManager2
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/**
 * The app as the user starts it, for the social and books tests: the content server stand-in on
 * a free port that the app's server setting names, and the main activity launched past its splash.
 */
// Tests that start App run in a Robolectric sandbox of their own (@GraphicsMode(NATIVE) on the
// test class): the sandbox's statics outlive a test, and tests that make a bare AppComponent3
// (object : AppComponent3() {}) leave it as AppComponent3.current, while App.onCreate reuses the
// AppContext an earlier App made and fills that one.
object MainStart {

    fun <T> withMain(block: (Main, ContentServer) -> T): T {
        val server = startServer()
        try {
            // The device's own account, as an earlier start of the app registered it.
            AuthorizationManager2(RuntimeEnvironment.getApplication(), true).deviceApi.getDefaultService()
            val main = Robolectric.buildActivity(Main::class.java).setup().get()
            idle()
            return block(main, server)
        } finally {
            server.stop()
        }
    }

    /**
     * The app started (App.onCreate, the device's account registered at the content server
     * stand-in) with its router hosted by [RouterHostActivity] in place of Main, whose first screen
     * does not start yet.
     */
    fun <T> withRouter(block: (RouterHostActivity, ContentServer) -> T): T {
        val server = startServer()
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

    /** On a free port, named by the app's server setting (other runs may hold the default one). */
    private fun startServer(): ContentServer {
        val server = ContentServer.start(0)
        AppComponent3.current().userSettings.preferences.edit()
            .putString(HostResolver.SETTING, "http://" + server.host).commit()
        return server
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds (work on the io threads posts back to it). */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return true
            Thread.sleep(20)
        }
        idle()
        return done()
    }
}
