package app.settings3

import app.di.AppComponent3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppConfigTest {

    /** The configuration and the user's settings the app loaded at start, from its resources and preferences. */
    @Test
    fun configurationAndSettingsLoadAtStart() {
        val component = AppComponent3.current()
        val config = component.appConfiguration

        assertEquals("News", config.appName)
        assertFalse(config.appMode.enabled)
        assertFalse(config.appMode.isSdkMode)
        assertEquals(AppConfig.SupplementsSort.Default, config.oemBuildParams.publicationDetailsSupplementsSort)
        // Play services are missing on the test device, so Google Play stays off whatever the
        // resource says.
        assertFalse(config.featureFlags.isGooglePlayEnabled)
        assertTrue(config.isCatalogVisible())
        // The settings read the preferences named after the app, with the configuration's defaults.
        // Nothing stored yet: the start screen is the default panel of the configuration (0: news feed).
        assertEquals(0, config.catalogSettings.defaultAppPanel)
        assertEquals("Newsfeed", component.userSettings.userStartActivity)
        assertTrue(component.userSettings.isDataAccessWifi)
    }
}
