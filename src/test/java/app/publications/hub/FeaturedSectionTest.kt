package app.publications.hub

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.library.OemOrderFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.publications.adapter.HubAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.PublicationsFeaturedView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The store's hub, as the Browse tab opens it: its configuration's "recommended" section shows the
 * catalog's featured titles in the catalog's order, and a tap on one opens that title's details.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class FeaturedSectionTest {

    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    @Test
    fun theRecommendedSectionShowsTheCatalogsFeaturedTitlesAndATapOpensOne() = AppStart.withMain { main, content ->
        val server = content.catalog
        AppStart.openTab(main, "Browse")
        fun row() = find(main.window.decorView, PublicationsFeaturedView::class.java)?.let { find(it, RecyclerView::class.java) }
        fun cids() = (row()?.adapter as? HubAdapter)?.currentList
            ?.flatMap { cell -> cell.items.map { (it as HubItem.Newspaper).newspaper.cid } } ?: emptyList()
        AppStart.waitFor { cids().isNotEmpty() }
        assertEquals(server.featured.toList(), cids())

        // A tap on the first featured title opens its details (the order screen of its latest issue).
        AppStart.waitFor { (row()?.childCount ?: 0) > 0 }
        row()!!.getChildAt(0).performClick()
        fun details() = main.getMainRouterFragment()!!.getChildFragments().filterIsInstance<OemOrderFragment>().lastOrNull()
        AppStart.waitFor { details()?.view?.findViewById<Toolbar>(R.id.toolbar)?.title?.isNotEmpty() == true }
        assertEquals(server.featured[0], details()!!.cid)
        assertEquals(server.titles[server.featured[0]]!!.title, details()!!.requireView().findViewById<Toolbar>(R.id.toolbar)!!.title)
    }
}
