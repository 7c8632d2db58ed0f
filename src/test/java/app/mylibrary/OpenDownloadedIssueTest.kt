/*
 * On Wi-Fi, syncs a d002 issue into the library and waits for its download and catalog entry. It
 * then opens the Downloaded tab from the navigation bar, taps the issue's tile and checks that the
 * started activity is NewspaperView. Finally it builds that activity from the captured intent and
 * confirms that it reads the same issue.
 */
package app.mylibrary

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.library.MyLibraryFragment
import app.context.NavigationBarController
import com.evsanor.pressreader.android.view.NavigationBarButton
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A downloaded issue opens from the library: on the Downloaded tab, a tap on the issue's tile
 * passes the access check (by the issue's catalog title) and starts the reader on that issue.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class OpenDownloadedIssueTest {

    @Test
    fun aTapOnTheDownloadedIssueOpensItInTheReader() = AppStart.withMain(serve = { ReaderHost.onWifi() }) { main, server ->
        val item = ReaderHost.syncLibrary(server, "d002")
        // The full download can take long, hence the 90 second limit.
        AppStart.waitFor(90_000) { item.isComplete }
        // The access check goes by the catalog title, so d002 must be in bookDb before the tap.
        AppStart.waitFor { app.di.AppComponent3.current().bookDb.findNewspaper(null, "d002") != null }

        val bar = main.navigationBarContainer as ViewGroup
        (0 until bar.childCount).map { bar.getChildAt(it) as NavigationBarButton }
            .first { it.buttonName == NavigationBarController.NavigationButton.MY_LIBRARY }.performClick()
        // Null until the last screen is the library, so tile() also stays null until the tab is
        // shown.
        fun screen() = main.getMainRouterFragment()!!.childFragmentManager.fragments.lastOrNull() as? MyLibraryFragment
        fun tile(): MyLibraryThumbnailView? {
            val list = screen()?.view?.let { ReaderHost.collect(it, DownloadedView::class.java).firstOrNull() } ?: return null
            val recycler = list.findViewById<RecyclerView>(R.id.downloads_recycler_view)!!
            val index = (recycler.adapter as DownloadedView.DownloadsAdapter).items?.indexOfFirst { it.getIssueId() == item.getIssueId() } ?: -1
            // findViewHolderForAdapterPosition gives null until the row is bound, so the wait
            // below also covers binding.
            return if (index < 0) null else recycler.findViewHolderForAdapterPosition(index)?.itemView as? MyLibraryThumbnailView
        }
        AppStart.waitFor { ReaderHost.laidOut(main); tile() != null }
        AppStart.click(tile()!!)

        var started: android.content.Intent? = null
        AppStart.waitFor {
            // nextStartedActivity takes the intent off the queue, so keeping the earlier value
            // stops a later empty poll from losing it.
            started = shadowOf(main).nextStartedActivity ?: started
            started != null
        }
        assertEquals(NewspaperView::class.java.name, started!!.component!!.className)
        // The reader, started as the system starts it, reads that issue.
        val reader = Robolectric.buildActivity(NewspaperView::class.java, started).setup().get()
        // Either state ends the wait. A reader that finishes without an issue then fails on
        // issue!!.
        AppStart.waitFor { reader.pageModeApplied || reader.isFinishing }
        assertEquals(item.getIssueId(), reader.issue!!.getIssueId())
        // Finishing and idling lets the reader's teardown run before withMain ends the app.
        reader.finish()
        AppStart.idle()
    }
}
