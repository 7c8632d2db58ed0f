package app.catalog

import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import app.publications.ui.LocalStoreHubFragment
import app.publications.ui.PublicationsHomeFragment
import app.publications.ui.PublicationsListFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.Main
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Browse: the catalog's titles of one country, picked with the store's country filter button. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class CatalogByCountryTest {

    @Test
    fun aCountryListsOnlyItsTitles() {
        AppStart.withStore { main ->
            val list = pickFilter(main, "Countries & regions", "France")
            AppStart.waitFor(20_000) { "Jardins et Maisons" in AppStart.texts(list.requireView()) }
            // The list shows the country's titles only.
            val shown = AppStart.texts(list.requireView())
            assertTrue(shown.toString(), "Le Quotidien du Port" in shown && "Jardins et Maisons" in shown)
            assertFalse(shown.toString(), "Morning Courier" in shown)
        }
    }

    @Test
    fun theCountrysListGoesBackToTheStoreFromItsToolbar() {
        AppStart.withStore { main ->
            val list = pickFilter(main, "Countries & regions", "France")
            // The list's toolbar draws its back control; a tap shows the store again.
            val toolbar = list.requireView().findViewById<Toolbar>(R.id.tools)!!
            val back = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.firstOrNull { it is ImageButton }
            assertNotNull("the list's toolbar draws no back control", back)
            AppStart.click(back!!)
            AppStart.waitFor(5_000) { !list.isAdded }
            assertTrue(AppStart.texts(main).toString(), "Morning Courier" in AppStart.texts(main))
        }
    }

    @Test
    fun theCountrysListOpensItsSortMenuFromItsToolbar() {
        AppStart.withStore { main ->
            val list = pickFilter(main, "Countries & regions", "France")
            AppStart.waitFor(20_000) { "Jardins et Maisons" in AppStart.texts(list.requireView()) }
            // The toolbar's tools icon opens the menu of sort orders and view modes.
            AppStart.click(list.requireView().findViewById<View>(R.id.icon_tools)!!)
            val menu = AppStart.popupContent()
            AppStart.waitFor(5_000) { main.getString(R.string.most_popular) in AppStart.texts(menu) }
            // List shows the same titles as rows.
            AppStart.click(AppStart.find(menu, main.getString(R.string.list))!!)
            AppStart.waitFor(5_000) { "Jardins et Maisons" in AppStart.texts(list.requireView()) }
        }
    }

    companion object {
        /**
         * In the store, the user taps the filter button titled [button] above the catalog, then
         * [choice] in the list it opens; the list of the titles it narrows to.
         */
        fun pickFilter(main: Main, button: String, choice: String): PublicationsListFragment {
            val store = main.getMainRouterFragment()!!.getChildFragments().filterIsInstance<LocalStoreHubFragment>().last()
            val hub = store.childFragmentManager.fragments.filterIsInstance<PublicationsHomeFragment>().last().requireView()
            AppStart.waitFor(5_000) { AppStart.find(hub.findViewById(R.id.filters_container), button) != null }
            AppStart.click(AppStart.find(hub.findViewById(R.id.filters_container), button)!!)
            val opened = hub.findViewById<View>(R.id.filter_view)
            AppStart.waitFor(5_000) { AppStart.find(opened, choice) != null }
            AppStart.click(AppStart.find(opened, choice)!!)
            AppStart.waitFor(5_000) { store.childFragmentManager.fragments.any { it is PublicationsListFragment } }
            return store.childFragmentManager.fragments.filterIsInstance<PublicationsListFragment>().last()
        }
    }
}
