package app.channels

import android.os.Bundle
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import contentserver.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The channel picker, as the home's feed selector opens it through the app's router: it lists the
 * catalog's titles whose owner keeps a latest-news collection, and a pick comes back to the router
 * as the "channels" result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ChannelsTest {

    @Test
    fun thePickerListsTheTitlesWithLatestNewsAndHandsBackThePick() = AppStart.withMain { main, server ->
        val catalog = AppComponent3.current().bookDb
        AppStart.waitFor { server.catalog.titles.keys.all { catalog.findNewspaper(null, it) != null } }
        val router = main.getMainRouterFragment()!!
        var picked: String? = null
        router.setFragmentResultListener("channels") { _, result -> picked = result.getString("SELECTED_CID") }

        main.navigationController.openChannels(router, Bundle())
        fun picker() = router.getChildFragments().filterIsInstance<ChannelsFragment>().lastOrNull()
        fun rows() = picker()?.view?.findViewById<RecyclerView>(R.id.oem_channels_list)?.adapter?.itemCount ?: 0
        AppStart.waitFor { rows() > 0 }
        AppStart.idle()

        // The titles whose owner has a latest-news collection on the server, under "Sources"
        // (none is followed); the others are not offered.
        val withNews = server.catalog.titles.values.filter { server.collections.collections(Collections.ownerOf(it.cid)).containsKey("latest-news") }
        assertTrue(withNews.isNotEmpty() && withNews.size < server.catalog.titles.size)
        val shown = AppStart.texts(picker()!!.requireView())
        assertTrue(shown.toString(), main.getString(R.string.channels_sources) in shown)
        for (title in server.catalog.titles.values) {
            assertEquals(shown.toString(), title in withNews, title.title in shown)
        }
        assertEquals(withNews.size + 1, rows())

        // A pick: the picker closes and the router hears the title's cid.
        AppStart.click(AppStart.viewWithText(picker()!!.requireView(), withNews.last().title)!!)
        AppStart.waitFor { picked != null }
        assertEquals(withNews.last().cid, picked)
        AppStart.waitFor { picker()?.isAdded != true }
        assertFalse(router.getChildFragments().any { it is ChannelsFragment && it.isAdded })
    }
}
