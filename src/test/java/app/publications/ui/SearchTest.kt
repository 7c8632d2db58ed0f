package app.publications.ui

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import contentserver.ContentServer
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.texts
import com.evsanor.pressreader.android.oem.Main
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Search from the home screen's search icon: the typed word finds the catalog's publications
 * (the local catalog) and the stories of the content server's full-text search, both on the
 * search screen's "All" page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SearchTest {

    /** The app started against the stand-in, its home's search icon tapped: [block] gets the search screen. */
    private fun withSearch(block: (Main, SearchFragment, ContentServer) -> Unit) = AppStart.withMain { main, server ->
        AppStart.waitFor { main.findViewById<View>(R.id.icon_search)?.isShown == true }
        AppStart.click(main.findViewById<View>(R.id.icon_search)!!)
        val fragments = { main.getMainRouterFragment()!!.childFragmentManager.fragments.filterIsInstance<SearchFragment>() }
        AppStart.waitFor(10_000) { fragments().isNotEmpty() }
        block(main, fragments().last(), server)
    }

    /** Types the word into the search box and submits it. */
    private fun search(search: SearchFragment, word: String) {
        val edit = search.requireView().findViewById<EditText>(R.id.searchEdit)!!
        edit.setText(word)
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun aWordFindsPublicationsAndStories() = withSearch { main, search, server ->
        search(search, "markets")
        AppStart.waitFor(15_000) { "Markets steady as rates hold" in texts(main) && "Markets Monthly" in texts(main) }

        val shown = texts(search.requireView())
        assertTrue(shown.toString(), "Markets Monthly" in shown)
        assertTrue(shown.toString(), "Markets steady as rates hold" in shown)
        // No other title or story holds the word.
        assertTrue(shown.toString(), "City Ledger" !in shown && "Harbour bridge reopens after repairs" !in shown)
        assertTrue(server.requestTypes.contains("v2/search"))
    }

    /** A word that nothing holds: the page says that nothing was found for it. */
    @Test
    fun aWordThatNothingHoldsSaysNothingWasFound() = withSearch { main, search, _ ->
        search(search, "zebra")
        val message = main.getString(R.string.error_searching, "zebra")
        assertTrue(message, "zebra" in message)
        AppStart.waitFor(15_000) { message in texts(search.requireView()) }
    }

    /**
     * While the content server is down the stories can't be searched: the page says so and offers
     * a retry, and the titles are still found in the catalog on the device; once the server is
     * back, the retry brings the stories.
     */
    @Test
    fun storiesSearchWhileTheServerIsDownOffersARetry() = withSearch { main, search, server ->
        server.setAvailable(false)
        search(search, "markets")
        AppStart.waitFor(15_000) { "Try again" in texts(main) && "Markets Monthly" in texts(main) }
        val shown = texts(search.requireView())
        assertTrue(shown.toString(), "Try again" in shown)
        assertTrue(shown.toString(), "Markets Monthly" in shown)
        assertTrue(shown.toString(), "Markets steady as rates hold" !in shown)

        server.setAvailable(true)
        AppStart.click(AppStart.viewWithText(search.requireView(), "Try again")!!)
        AppStart.waitFor { "Markets steady as rates hold" in texts(main) }
        assertTrue(texts(search.requireView()).toString(), "Markets steady as rates hold" in texts(search.requireView()))
    }
}
