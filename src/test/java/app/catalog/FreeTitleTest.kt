package app.catalog

import android.view.View
import android.view.ViewGroup
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The catalog's flags as the app reads them (only "1" is true): the store marks the titles the
 * catalog gives as free with the FREE ribbon, and no other.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class FreeTitleTest {

    @Test
    fun theStoreMarksOnlyTheFreeTitlesFree() = AppStart.withStore { main ->
        AppStart.waitFor { "City Ledger" in AppStart.texts(main) }
        val ribbon = main.getString(com.evsanor.nationalpost.android.R.string.ribbon_free)
        fun cell(title: String) = thumbnails(main.window.decorView).map { AppStart.texts(it) }.first { title in it }
        assertEquals(listOf(ribbon, "City Ledger"), cell("City Ledger"))
        assertEquals(listOf("Morning Courier"), cell("Morning Courier"))
    }

    private fun thumbnails(view: View): List<ThumbnailView> = when (view) {
        is ThumbnailView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { thumbnails(view.getChildAt(it)) }
        else -> emptyList()
    }
}
