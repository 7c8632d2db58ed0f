/*
 * Drives the settings screen from the main activity as a user would and checks that each change
 * reaches storage. Each test starts the app with AppStart.withMain, opens the More menu, taps the
 * settings button, and then finds its views by id or by shown text. The first test follows a
 * checkbox tap through to the user's preferences. The second follows a pick in the data-management
 * dialog's list, confirmed by its positive button, through to the activity's cache directory.
 */
package app.settings2

import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.click
import com.evsanor.pressreader.android.oem.AppStart.find
import com.evsanor.pressreader.android.oem.AppStart.openMore
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsScreenTest {

    /**
     * More → Settings shows the settings sections; turning smart zoom off there is stored where
     * the reader reads it.
     */
    @Test
    fun settingsFromMoreStoreSmartZoom() = AppStart.withMain { activity, _ ->
        val prefs = AppComponent3.current().userSettings.prefs
        // The preference is read with a default of true, so this passes whether nothing is stored
        // yet or true is stored. That means the later false read can only come from the tap.
        assertTrue(prefs.getBoolean("smart_zoom", true))

        openMore(activity)
        click(activity.findViewById(R.id.button_settings))
        assertNotNull(find(activity.window.decorView, "Reading"))
        val smartZoom = activity.findViewById<View>(R.id.item_smart_zoom).findViewById<CheckBox>(R.id.checkbox)
        assertTrue(smartZoom.isChecked)
        click(smartZoom)
        assertFalse(smartZoom.isChecked)
        assertFalse(prefs.getBoolean("smart_zoom", true))
    }

    /** Settings → Application data management: Clear cache checked, then Delete, empties the cache. */
    @Test
    fun clearCacheCheckedThenDeleteEmptiesTheCache() = AppStart.withMain { activity, _ ->
        val cached = File(activity.cacheDir, "page.tmp").apply { writeText("page") }

        openMore(activity)
        click(activity.findViewById(R.id.button_settings))
        click(activity.findViewById(R.id.item_data_management))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val clearCache = find(dialog.listView, "Clear cache")!!
        // The click goes to position 0 with that row's id, so this assumes Clear cache is the
        // dialog's first row.
        dialog.listView.performItemClick(clearCache, 0, dialog.listView.getItemIdAtPosition(0))
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        // The file was written before the dialog opened, so its absence shows the delete reached
        // the activity's cache directory.
        assertFalse(cached.exists())
    }
}
