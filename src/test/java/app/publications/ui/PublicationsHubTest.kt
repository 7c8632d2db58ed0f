package app.publications.ui

import com.evsanor.pressreader.android.oem.AppStart
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The store (the publications hub) opened from Main's navigation bar shows the server's catalog. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PublicationsHubTest {

    @Test
    fun theStoreShowsTheCatalogOfTheContentServer() {
        AppStart.withStore { main ->
            val shown = AppStart.texts(main)
            println("shown: $shown")
            // The publications section lists the catalog's titles.
            for (title in listOf("Morning Courier", "City Ledger", "Le Quotidien du Port")) {
                assertTrue(shown.toString(), title in shown)
            }
        }
    }
}
