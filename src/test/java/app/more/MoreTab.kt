package app.more

import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.click
import com.evsanor.pressreader.android.oem.AppStart.find
import com.evsanor.pressreader.android.oem.Main
import contentserver.ContentServer

/**
 * The app started from its launcher (Main, until its start is done: the home under the navigation
 * bar) and the navigation bar's More tab tapped, then [block]; Main and the server end after it.
 */
object MoreTab {
    fun <T> withMain(block: (Main, ContentServer) -> T): T {
        val server = AppStart.startServer()
        try {
            AppStart.mountStorage()
            val controller = AppStart.launchMain { it.isReady() }
            try {
                val main = controller.get()
                click(find(main.navigationBarContainer, "More") ?: throw AssertionError("no More tab: " + AppStart.texts(main)))
                return block(main, server)
            } finally {
                controller.pause().stop().destroy()
                AppStart.idle()
            }
        } finally {
            server.stop()
        }
    }
}
