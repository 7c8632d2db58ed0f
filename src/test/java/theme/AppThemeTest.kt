/*
 * Resolves theme attributes through ContextThemeWrapper. It confirms that Theme_Pressreader's
 * colorPrimary and colorAccent equal the colorPrimary and pressreader_main_green color resources,
 * that the alert dialog theme shares the accent, and that NightModeUtils does not count the main
 * theme as night.
 */
package theme

import android.app.Application
import android.util.TypedValue
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.evsanor.nationalpost.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppThemeTest {
    /**
     * resolveRefs=true follows references to the final value, so data holds the color int; an
     * unresolved attribute leaves data at 0.
     */
    private fun color(themeRes: Int, attr: Int): Int {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), themeRes)
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return value.data
    }

    @Test
    fun appThemesCarryThePaletteAndTheDayThemeIsNotNight() {
        val app = RuntimeEnvironment.getApplication()
        val primary = ContextCompat.getColor(app, R.color.colorPrimary)
        val green = ContextCompat.getColor(app, R.color.pressreader_main_green)
        assertEquals(primary, color(R.style.Theme_Pressreader, androidx.appcompat.R.attr.colorPrimary))
        assertEquals(green, color(R.style.Theme_Pressreader, androidx.appcompat.R.attr.colorAccent))
        assertEquals(green, color(R.style.Theme_Pressreader_Info_Dialog_Alert, androidx.appcompat.R.attr.colorAccent))
        assertFalse(NightModeUtils.isNightMode(ContextThemeWrapper(app, R.style.Theme_Pressreader)))
    }
}
