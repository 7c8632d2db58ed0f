/*
 * Builds a SettingsStore over preferences written beforehand and checks what it reads back.
 * store() makes a new AppConfig and store on each call, and each test commits its values before
 * calling it. The class runs under the plain Application class, so the store is built directly
 * rather than taken from the app's start-up.
 */
package app.settings3

import android.app.Application
import android.content.Context
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.SortOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsStoreTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    private fun store(): SettingsStore {
        val config = AppConfig(context)
        return SettingsStore(context, config, DeviceIdentity(context))
    }

    /** The user's settings load from the app's preferences, with the configuration's defaults. */
    @Test
    fun settingsLoadFromThePreferences() {
        // These are the same preferences the store reads. commit writes synchronously, so the
        // values are in place before store() runs.
        val prefs = context.getSharedPreferences(AppConfig.databaseName, Context.MODE_PRIVATE)
        prefs.edit().putString("user_start_activity", "MyPublications").putString("localstore_sort", "Title")
            .putBoolean("data_access_wifi", false).commit()

        val settings = store()

        assertEquals("MyPublications", settings.userStartActivity)
        assertEquals(SortOrder.Title, settings.localStoreSort)
        assertFalse(settings.isDataAccessWifi)
    }

    /** A stored start screen or sort order the app doesn't know falls back, not through. */
    @Test
    fun unknownStoredValuesFallBack() {
        val prefs = context.getSharedPreferences(AppConfig.databaseName, Context.MODE_PRIVATE)
        prefs.edit().putString("user_start_activity", "Nowhere").putString("localstore_sort", "NoSuchOrder").commit()

        val settings = store()

        // The stored "Nowhere" is not passed through; the store answers "LocalStore" instead.
        assertEquals("LocalStore", settings.userStartActivity)
        // The fallback sort is the order named by the local_store_sort_by string, so the stored
        // NoSuchOrder never reaches valueOf's exception.
        assertEquals(SortOrder.valueOf(context.getString(com.evsanor.nationalpost.android.R.string.local_store_sort_by)), settings.localStoreSort)
    }
}
