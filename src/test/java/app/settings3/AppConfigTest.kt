package app.settings3

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppConfigTest {

    /** The configuration is read from the app's resources, as the app's component builds it. */
    @Test
    fun configurationComesFromTheAppResources() {
        val config = AppConfig(RuntimeEnvironment.getApplication())

        assertEquals("News", config.appName)
        assertFalse(config.appMode.enabled)
        assertFalse(config.appMode.isSdkMode)
        assertEquals(AppConfig.SupplementsSort.Default, config.oemBuildParams.publicationDetailsSupplementsSort)
        // Play services are missing on the test device, so Google Play stays off whatever the
        // resource says.
        assertFalse(config.featureFlags.isGooglePlayEnabled)
        assertTrue(config.isCatalogVisible())
    }
}
