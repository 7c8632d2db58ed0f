package app.toc

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The table of contents: in the reader the toolbar's contents button opens the contents
 * pop-up with the title and its sections (Front, News, Back of the stand-in's issue, each
 * with its pages); a tap on a section turns the reader to its first page and closes the pop-up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class TableOfContentsTest {

    @Test
    fun sectionOfTheContentsTurnsTheReaderToItsFirstPage() = ReaderHost.withServer { server ->
        val item = ReaderHost.syncLibrary(server, "d002")
        AppStart.waitFor { (item.state.get() and 64) != 0 }
        val reader = ReaderHost.openInReader(item)
        assertEquals(1, reader.renderView!!.currentPage.pageIndex)

        reader.findViewById<android.view.View>(R.id.tools_toc)!!.performClick()
        AppStart.waitFor { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow is ArticleDialog }
        val toc = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as ArticleDialog
        val list = toc.contentView.findViewById<RecyclerView>(R.id.recycler)!!
        AppStart.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertEquals("City Ledger", toc.contentView.findViewById<TextView>(R.id.mast_head_text)!!.text.toString())
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val titles = rows.map { ReaderHost.collect(it, TextView::class.java).joinToString(" ") { v -> v.text } }
        assertEquals(listOf("Front 1", "News 2 - 3", "Back 4"), titles)

        rows[1].performClick()
        AppStart.idle()
        assertFalse(toc.isShowing)
        assertEquals(2, reader.renderView!!.currentPage.pageIndex)
    }
}
