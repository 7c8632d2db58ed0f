package com.evsanor.pressreader.android.search

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import app.di.AppComponent3
import app.publications.ui.SearchFragment
import app.search.HistoryEntry
import app.search.HistoryLoader
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.Main
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The search field's suggestions, a second after a word is typed: the catalog's titles named with
 * it, the searches submitted before (the search history), and the server's suggested terms.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SearchSuggestionsTest {

    /** The search field, after "markets" was searched, with "mar" typed and suggested. */
    private fun <T> withSuggestions(block: (main: Main, server: contentserver.ContentServer, field: SearchView, rows: () -> List<List<String>>) -> T): T =
        AppStart.withMain { main, server ->
        val field = openSearch(main).requireView().findViewById<SearchView>(R.id.search_view)!!
        val edit = field.searchEditText

        // A search submitted goes into the search history.
        edit.setText("markets")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppStart.waitFor { "markets" in history() }

        // A word typed in the field: its suggestions are asked a second after the typing stops.
        edit.requestFocus()
        edit.setText("mar")
        val rows = {
            val adapter = edit.adapter
            (0 until (adapter?.count ?: 0)).map { AppStart.texts(adapter!!.getView(it, null, field)) }
        }
        AppStart.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            rows().flatten().containsAll(listOf("Local store", "Markets Monthly", "History", "markets", "Suggestions"))
        }
        block(main, server, field, rows)
    }

    companion object {
        /** The home's search icon tapped: the search screen, on top of the main router, its field laid out. */
        fun openSearch(main: Main): SearchFragment {
            AppStart.waitFor { main.findViewById<View>(R.id.icon_search)?.isShown == true }
            AppStart.click(main.findViewById<View>(R.id.icon_search)!!)
            val router = main.getMainRouterFragment()!!
            AppStart.waitFor { router.getChildFragments().any { it is SearchFragment } }
            val search = router.getChildFragments().filterIsInstance<SearchFragment>().last()
            AppStart.waitFor { search.view?.findViewById<SearchView>(R.id.search_view) != null }
            return search
        }
    }

    private fun history() = (HistoryLoader(AppComponent3.current().dbAdapter, "").call() as List<*>).map { (it as HistoryEntry).query }

    @Test
    fun aTypedWordSuggestsTitlesEarlierSearchesAndTerms() = withSuggestions { _, server, field, rows ->
        val shown = rows()
        assertTrue(field.searchEditText.isPopupShowing)
        // The titles named with the word (the catalog's, highest rated first), then the earlier
        // search, then the server's terms.
        val titles = server.catalog.titles.values.filter { "mar" in it.title.lowercase() }.map { it.title }
        assertEquals(shown.toString(), titles, shown.drop(1).takeWhile { it.first() in titles }.map { it.first() })
        val history = shown.indexOf(listOf("History"))
        assertEquals(shown.toString(), listOf("markets"), shown[history + 1])
        assertTrue(shown.toString(), shown.indexOf(listOf("Suggestions")) > history)
        assertTrue(server.requestTypes.toString(), "catalog/publications" in server.requestTypes)
    }

    /** Clear history under the earlier searches empties the history: the suggestions list none. */
    @Test
    fun clearHistoryTakesTheEarlierSearchesAway() = withSuggestions { _, server, field, rows ->
        val adapter = field.searchEditText.adapter!!
        val position = (0 until adapter.count).first { "Clear history" in AppStart.texts(adapter.getView(it, null, field)) }
        // The row in the shown list of suggestions, scrolled to.
        val list = ReflectionHelpers.getField<android.widget.ListPopupWindow>(field.searchEditText, "mPopup").listView!!
        list.setSelection(position)
        AppStart.idle()
        AppStart.click(list.getChildAt(position - list.firstVisiblePosition))
        AppStart.waitFor { history().isEmpty() }
        AppStart.waitFor { "fts/RemoveHistory" in server.requestTypes }
        // Typed again, the word is suggested without the history.
        field.searchEditText.setText("ma")
        AppStart.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            listOf("History") !in rows() && rows().flatten().containsAll(listOf("Markets Monthly", "Suggestions"))
        }
        assertFalse(rows().toString(), "Clear history" in rows().flatten())
    }
}
