package app.feed

import android.view.View
import android.view.ViewGroup
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView
import com.evsanor.pressreader.android.search.SearchSuggestionsTest
import com.evsanor.pressreader.android.search.SearchView
import contentserver.IssueLayouts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * An interest picked on the search's interests page opens its section screen (a flow screen in
 * the main router) with the stories of the interest's titles from the server's category feed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class InterestSectionTest {

    private fun interestsPage(view: View): SearchResultsInterestsView? = when (view) {
        is SearchResultsInterestsView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { interestsPage(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun anInterestPickedInTheSearchOpensItsStories() = AppStart.withMain { main, server ->
        val search = SearchSuggestionsTest.openSearch(main)
        val router = main.getMainRouterFragment()!!
        search.requireView().findViewById<SearchView>(R.id.search_view)!!.searchEditText.setText("sport")
        AppStart.waitFor { AppStart.find(search.requireView(), main.getString(R.string.interests)) != null }
        AppStart.click(AppStart.find(search.requireView(), main.getString(R.string.interests))!!)
        AppStart.waitFor { interestsPage(search.requireView())?.let { "Sports" in AppStart.texts(it) } == true }

        AppStart.click(AppStart.viewWithText(interestsPage(search.requireView())!!, "Sports")!!)
        AppStart.waitFor { router.getChildFragments().any { it is SectionHeaderFragment } }
        val section = router.getChildFragments().filterIsInstance<SectionHeaderFragment>().last()
        val first = IssueLayouts.headline(1, 0)
        AppStart.waitFor { section.view?.let { first in AppStart.texts(it) } == true }

        // One pick opens one section screen, on top, titled with the interest.
        assertEquals(1, router.getChildFragments().count { it is SectionHeaderFragment })
        assertTrue(router.topFragment === section)
        val shown = AppStart.texts(section.requireView())
        assertTrue(shown.toString(), "Sports" in shown && IssueLayouts.headline(1, 1) in shown)
        // Its stories are those of the titles of the interest's category, and of no other title.
        val titles = server.catalog.titles.values
        assertTrue(shown.toString(), titles.filter { it.category == "Sports" }.all { it.title in shown })
        assertTrue(shown.toString(), titles.filter { it.category != "Sports" }.none { it.title in shown })
        assertTrue(server.requestTypes.toString(), "v1/categories/tag-3/feed/items" in server.requestTypes)
        // The stories loaded: the screen tells of no network error.
        assertFalse(ShadowToast.showedToast(main.getString(R.string.error_network_error)))
    }

    @Test
    fun anInterestWithNoStoriesOpensWithoutAnError() = AppStart.withMain { main, server ->
        // The interest's only title leaves the catalog: the first page of its feed is empty.
        server.catalog.titles.values.removeIf { it.category == "Sports" }
        val search = SearchSuggestionsTest.openSearch(main)
        search.requireView().findViewById<SearchView>(R.id.search_view)!!.searchEditText.setText("sport")
        AppStart.waitFor { AppStart.find(search.requireView(), main.getString(R.string.interests)) != null }
        AppStart.click(AppStart.find(search.requireView(), main.getString(R.string.interests))!!)
        AppStart.waitFor { interestsPage(search.requireView())?.let { "Sports" in AppStart.texts(it) } == true }
        AppStart.click(AppStart.viewWithText(interestsPage(search.requireView())!!, "Sports")!!)
        AppStart.waitFor { "v1/categories/tag-3/feed/items" in server.requestTypes }

        // The empty page ends the feed: the screen tells of no network error.
        val error = main.getString(R.string.error_network_error)
        runCatching { AppStart.waitFor(3_000) { ShadowToast.showedToast(error) } }
        assertFalse(ShadowToast.showedToast(error))
        assertTrue(main.getMainRouterFragment()!!.topFragment is SectionHeaderFragment)
    }
}
