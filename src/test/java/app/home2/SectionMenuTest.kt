/*
 * Starts the app through AppStart.withMain and looks up the one HomeFeedFragment and its list. It
 * then advances the main looper's clock until the list's section header shows a visible image,
 * clicks that image, and waits for a resumed CollectionsFragment under the main router. To find
 * the icon, the test scrolls to the adapter's headerPosition and only then asks for the view
 * holder.
 */
package app.home2

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.viewholders.RssSectionHeaderViewHolder
import collections.CollectionsFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The home's news section header: its menu icon opens the feed picker. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SectionMenuTest {

    @Test
    fun theNewsSectionsMenuIconOpensTheFeedPicker() = AppStart.withMain { main, _ ->
        val router = main.getMainRouterFragment()!!
        // single() fails the test if the router holds no home fragment or more than one.
        val home = router.getChildFragments().filterIsInstance<HomeFeedFragment>().single()
        val list = home.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // The header shows its menu icon once the hub holds more than one issue to choose from.
        fun menuIcon(): View? {
            // A missing adapter or a negative position means no header yet; returning null makes
            // the wait try again.
            val position = home.adapter?.headerPosition ?: -1
            if (position < 0) return null
            // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the
            // header is scrolled into view first; the holder may only appear on a later pass of
            // the wait.
            list.scrollToPosition(position)
            val header = list.findViewHolderForAdapterPosition(position) as? RssSectionHeaderViewHolder
            return header?.image?.takeIf { it.isShown }
        }
        AppStart.waitFor {
            // Each check moves the looper's clock 100 ms so delayed posts run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            menuIcon() != null
        }
        // No picker is open before the click, so the wait below proves that the click opened it.
        assertEquals(0, router.getChildFragments().count { it is CollectionsFragment })

        AppStart.click(menuIcon()!!)
        AppStart.waitFor { router.getChildFragments().any { it is CollectionsFragment && it.isResumed } }
    }
}
