/*
 * Shows a BaseListDialog at a button in a bare activity, with keys 1 and 2 at rows 0 and 1. It
 * clicks row 1 and checks two things: CommentMenuItemClickListener hands the wrapped listener the
 * key stored for that row, and the dialog closes.
 */
package app.logging

import android.app.Activity
import android.app.Application
import android.util.SparseArray
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseListDialogTest {
    @Test
    fun clickClosesTheMenuAndReportsTheItemKey() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val anchor = Button(activity)
        activity.setContentView(anchor)

        // Share (key 0) is left out, as the comment menu does when sharing is hidden.
        val items = SparseArray<String>().apply { put(1, "Reply"); put(2, "Report") }
        val dialog = BaseListDialog(activity, 0)
        dialog.listView = ListView(activity)
        dialog.itemArray = items
        dialog.itemTitles = arrayOf("Reply", "Report")
        // Starts at -1, so the assertion fails if the listener is never called.
        var clickedKey = -1L
        dialog.listView.onItemClickListener = CommentMenuItemClickListener(dialog,
            AdapterView.OnItemClickListener { _, _, _, id -> clickedKey = id })
        dialog.showAtAnchor(anchor)
        ShadowLooper.idleMainLooper()

        // Row 1 holds key 2. The reported 2, and not the passed id 1, shows that the listener maps
        // the row through itemArray.
        dialog.listView.performItemClick(null, 1, 1)

        assertEquals(2L, clickedKey)
        assertFalse(dialog.isShowing)
    }
}
