/*
 * Plants a FileLogTree in Logger2's root, logs a warning, and polls logs/log0 under filesDir until
 * it holds the message. It then expects both the level WARNING and the text. The finally block
 * uproots the tree from Timber and closes its file handler, so later tests do not keep writing to
 * the file.
 */
package ui

import android.app.Application
import logging.Logger2
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import timber.log.Timber
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileLogTreeTest {

    @Test
    fun linesLoggedThroughTheAppLogAreWrittenToTheLogFile() {
        val context = RuntimeEnvironment.getApplication()
        val tree = FileLogTree(context)
        Logger2.root.plant(tree)
        try {
            Logger2.warning("catalog refresh failed")

            // Records are written on the io scheduler.
            val file = File(context.filesDir, "logs/log0")
            // The file is checked every 20 ms for up to 5000 ms; if it never appears, readText
            // below throws and the test fails.
            val deadline = System.currentTimeMillis() + 5000
            while (System.currentTimeMillis() < deadline &&
                !(file.exists() && file.readText().contains("catalog refresh failed"))) {
                Thread.sleep(20)
            }
            val text = file.readText()
            assertTrue(text, text.contains("WARNING") && text.contains("catalog refresh failed"))
        } finally {
            Timber.uproot(tree)
            tree.fileHandler?.close()
        }
    }
}
