package app.publications.ui

import android.view.View
import android.view.ViewGroup
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView
import com.evsanor.pressreader.android.search.SearchView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The search opened from the home's search icon finds the catalog's titles by a word of their name. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PublicationsSearchTest {

    private fun publicationsPage(view: View): SearchResultsPublicationsView? = when (view) {
        is SearchResultsPublicationsView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { publicationsPage(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun aWordTypedInTheSearchListsTheTitlesNamedWithIt() {
        StoreHost.withHome { main, server ->
            main.window.decorView.findViewById<View>(R.id.icon_search)!!.performClick()
            StoreHost.idleUntil(5_000) { main.getMainRouterFragment()!!.getChildFragments().any { it is SearchFragment } }
            val search = main.getMainRouterFragment()!!.getChildFragments().filterIsInstance<SearchFragment>().last()
            StoreHost.idleUntil(5_000) { search.view?.findViewById<SearchView>(R.id.search_view) != null }

            search.requireView().findViewById<SearchView>(R.id.search_view)!!.searchEditText.setText("courier")
            StoreHost.idleUntil(10_000) { publicationsPage(search.requireView())?.let { "Morning Courier" in StoreHost.texts(it) } == true }
            val page = publicationsPage(search.requireView())!!
            // The publications page lists the one title named with the word (its supplement goes with it).
            val titles = server.catalog.titles.values.map { it.title }.toSet()
            assertEquals(listOf("Morning Courier"), StoreHost.texts(page).filter { it in titles })
        }
    }
}
