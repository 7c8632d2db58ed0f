package social

import android.os.Looper
import com.evsanor.pressreader.android.oem.Main
import contentserver.ContentServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The app as the user starts it, for the social and books tests: the content server stand-in on
 * the port the app's server setting names, and the main activity launched past its splash.
 */
object MainStart {

    fun <T> withMain(block: (Main, ContentServer) -> T): T {
        val server = startServer()
        try {
            val main = Robolectric.buildActivity(Main::class.java).setup().get()
            idle()
            return block(main, server)
        } finally {
            server.stop()
        }
    }

    /** The port is the app's setting, shared by every test run on this machine: wait for it. */
    private fun startServer(): ContentServer {
        val end = System.currentTimeMillis() + 120_000
        while (true) {
            try {
                return ContentServer.start(ContentServer.DEFAULT_PORT)
            } catch (e: java.net.BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(200)
            }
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
