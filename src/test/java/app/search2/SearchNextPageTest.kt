package app.search2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.texts
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.search.SearchSuggestionsTest
import com.evsanor.pressreader.android.search.SearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The stories found are paged: when the list's last rows come into view it asks for the next page,
 * which the server names with the page it gave (its continuation token). A page that named none
 * is the last: the search is not asked again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SearchNextPageTest {

    private fun articlePages(view: View): List<SearchResultsArticlesView> = when (view) {
        is SearchResultsArticlesView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { articlePages(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theLastPageOfStoriesIsNotAskedAgain() = AppStart.withMain { main, server ->
        val search = SearchSuggestionsTest.openSearch(main)
        // Typed: the search runs once for the text (a submit as well would run it a second time).
        search.requireView().findViewById<SearchView>(R.id.search_view)!!.searchEditText.setText("markets")
        AppStart.waitFor { "Markets steady as rates hold" in texts(search.requireView()) }

        // Every story found is on the first page, all its rows in view: the list asked for the
        // next page, and the server had named none.
        val adapters = articlePages(search.requireView()).map {
            it.findViewById<RecyclerView>(R.id.search_results_articles_items_view)!!.adapter as SearchResultsArticlesAdapter
        }
        AppStart.waitFor { adapters.isNotEmpty() && adapters.all { it.loadingMore } }
        // Entering the Stories page asks the typed text once more if its stories had not come
        // yet: a second ask, once. Before, the next page sent the query again: its first page came
        // back, the list was laid out anew and asked again, without end (a few times a second),
        // so a second quiet spell is what tells them apart.
        fun askedWithin(ms: Long): Boolean {
            val asked = server.requestTypes.count { it == "v2/search" }
            return try {
                AppStart.waitFor(ms) { server.requestTypes.count { it == "v2/search" } > asked }
                true
            } catch (e: AssertionError) {
                false
            }
        }
        askedWithin(2_000)
        val askedAgain = askedWithin(3_000)
        assertEquals(server.requestTypes.toString(), false, askedAgain)
        assertTrue(texts(search.requireView()).toString(), "Markets steady as rates hold" in texts(search.requireView()))
    }
}
