package app.download2

import com.evsanor.pressreader.android.oem.AppStart
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
// A sandbox of its own (AppStart): tests that make a bare AppComponent3 leave it as the current one
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResourceDownloadTest {

    /**
     * Once the start has authorized the device's service, the app installs the resource bundles the
     * server's base URLs list (the online view's pages and fonts, the dialogs) into its storage and
     * records each one's version. The PDF fonts, listed too, are left: they are fetched only where
     * the PDF library is (not here).
     */
    @Test
    fun theStartInstallsTheServersResources() = AppStart.withMain { main, server ->
        val versions = main.getSharedPreferences("resource_url_downloader_settings", 0)
        val names = listOf("online-view-files", "online-view-fonts", "dialogs")
        AppStart.waitFor { names.all { versions.getString(it, null) == "1" } }

        val files = ResourceItem.FILES.directory
        assertTrue(File(files, "ftvhtmlmain.html").isFile)
        assertTrue(File(files, "popups.html").readText().contains("<div id='popup'>"))
        assertArrayEquals(File("src/main/res/font/roboto_medium.ttf").readBytes(), File(files, "fonts/roboto_medium.ttf").readBytes())
        assertTrue(ResourceItem.REGISTRY["dialogs"]!!.isDownloaded)
        assertEquals(names.map { "resources/$it.zip" }.toSet(), server.requestTypes.filter { it.startsWith("resources/") }.toSet())
        assertNull(versions.getString("pdf-fonts-files", null))
        assertFalse(ResourceItem.PDF_FONTS.isDownloaded)
    }
}
