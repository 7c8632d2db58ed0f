/*
 * Checks against the app's test server that typing a word into search and opening its interests
 * tab lists the server's topics that match the word. The test starts the server and launches the
 * main activity once "Browse" is shown. It then opens search from the toolbar icon, waits for each
 * stage in turn, and compares the page's texts with the server's categories. The nested
 * try/finally blocks tear down the activity before the server is stopped.
 */
package app.catalog3

import android.view.View
import android.view.ViewGroup
import app.publications.ui.SearchFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView
import com.evsanor.pressreader.android.search.SearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The search's interests page: the topics named with the typed word. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class InterestsSearchTest {

    /**
     * Searches the view tree depth-first for the first SearchResultsInterestsView and returns null
     * until one is attached, so the waits below can poll on it.
     */
    private fun interestsPage(view: View): SearchResultsInterestsView? = when (view) {
        is SearchResultsInterestsView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { interestsPage(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun aWordTypedInTheSearchListsTheInterestsNamedWithIt() {
        val server = AppStart.startServer()
        try {
            val controller = AppStart.launchMain { "Browse" in AppStart.texts(it) }
            try {
                val main = controller.get()
                AppStart.click(main.window.decorView.findViewById<View>(R.id.icon_search)!!)
                // The search fragment is added after the click rather than at once, so it must be
                // waited for before it is looked up.
                AppStart.waitFor { main.getMainRouterFragment()!!.getChildFragments().any { it is SearchFragment } }
                // If the router holds more than one SearchFragment, last() takes the most recently
                // added one.
                val search = main.getMainRouterFragment()!!.getChildFragments().filterIsInstance<SearchFragment>().last()
                AppStart.waitFor { search.view?.findViewById<SearchView>(R.id.search_view) != null }
                search.requireView().findViewById<SearchView>(R.id.search_view)!!.searchEditText.setText("sport")
                // The tab label is read from resources, so the match follows the app's strings.
                AppStart.waitFor { AppStart.find(search.requireView(), main.getString(R.string.interests)) != null }
                AppStart.click(AppStart.find(search.requireView(), main.getString(R.string.interests))!!)
                // Waits up to 10_000 for the topic results, and passes only once the interests
                // page exists and shows "Sports".
                AppStart.waitFor(10_000) { interestsPage(search.requireView())?.let { "Sports" in AppStart.texts(it) } == true }
                // The interests page lists the server's topics named with the word.
                assertEquals(listOf("Sports"), AppStart.texts(interestsPage(search.requireView())!!).filter { it in server.catalog.categories })
                // The request log must show that the topic search endpoint was called.
                assertTrue(server.requestTypes.contains("v1/topics/search"))
            } finally {
                // Pauses, stops and destroys the activity in that order, then lets pending work
                // run, before the outer finally stops the server.
                controller.pause().stop().destroy()
                AppStart.idle()
            }
        } finally {
            server.stop()
        }
    }
}
