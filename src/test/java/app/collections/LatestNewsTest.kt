/*
 * Opens the collection section for publication d001 through the app's router and checks three
 * things: its latest-news articles are shown, another title's article is absent, and both the
 * owner lookup and the items request reached the test server. The helper shows() matches exact
 * texts among the views that are shown.
 */
package app.collections

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.di.AppComponent3
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.evsanor.pressreader.android.oem.AppStart

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
// A sandbox of its own (AppStart)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LatestNewsTest {

    /**
     * A publication's latest news (its owner's default collection): the owner is looked up, and
     * the collection's articles are listed; another title's article is not.
     */
    @Test
    fun aPublicationsLatestNewsListsItsArticles() = AppStart.withMain { host, server ->
        AppComponent3.current().router().openCollectionSection(host.router!!, "d001", null, null)
        // Lets the router's fragment transaction run so the new screen can be found.
        AppStart.idle()
        // single() fails the test if no collection screen is added, or more than one.
        val screen = host.router!!.childFragmentManager.fragments.filterIsInstance<CollectionsBaseFragment>().single()
        val list = screen.requireView()
        // The articles arrive after a load, so the test waits for one before asserting.
        AppStart.waitFor { shows(list, "Harbour school opens its new wing") }
        assertTrue(shows(list, "Harbour school opens its new wing"))
        assertTrue(shows(list, "Council passes the harbour budget"))
        // This article belongs to another title and must not appear.
        assertTrue(!shows(list, "Ledger index closes higher"))
        assertTrue(server.requestTypes.contains("catalog/publications/d001/owner"))
        assertTrue(server.requestTypes.contains("users/d001-editors/collections/latest-news/items"))
    }

    /**
     * Only a shown TextView whose whole text equals the argument matches. A view that is not shown
     * ends the search of its whole subtree.
     */
    private fun shows(view: View, text: String): Boolean = when {
        !view.isShown -> false
        view is TextView && view.text.toString() == text -> true
        view is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }
}
