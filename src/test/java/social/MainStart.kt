package social

import android.os.Looper
import com.evsanor.pressreader.android.oem.Main
import contentserver.ContentServer
import app.handlers.AuthorizationManager2
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app as the user starts it, for the social and books tests: the content server stand-in on
 * the port the app's server setting names, and the main activity launched past its splash.
 */
object MainStart {

    fun <T> withMain(block: (Main, ContentServer) -> T): T {
        val server = ContentServer.startWhenFree(ContentServer.DEFAULT_PORT, 180_000)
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
        val server = ContentServer.startWhenFree(ContentServer.DEFAULT_PORT, 180_000)
        try {
            AuthorizationManager2(RuntimeEnvironment.getApplication(), true).deviceApi.getDefaultService()
            val host = Robolectric.buildActivity(RouterHostActivity::class.java).setup().get()
            idle()
            return block(host, server)
        } finally {
            server.stop()
        }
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
