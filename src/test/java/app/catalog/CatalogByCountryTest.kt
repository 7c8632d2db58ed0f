package app.catalog

import app.di.AppComponent3
import app.publications.ui.LocalStoreHubFragment
import app.publications.ui.PublicationsListFragment
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The catalog's titles of one country, opened by the app's router over the store. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class CatalogByCountryTest {

    @Test
    fun aCountryListsOnlyItsTitles() {
        AppStart.withStore { main ->
            val component = AppComponent3.current()
            val filter = NewspaperFilter(NewspaperFilter.FilterMode.All, "France", NewspaperFilter.SortOrder.Title,
                country = Country(0, "fr", "France"))
            filter.setService(component.serviceManager().activeService()!!)
            // As the store opens a filter picked in it (LocalStoreHubFragment.onFilterOpened).
            val store = main.getMainRouterFragment()!!.getChildFragments().filterIsInstance<LocalStoreHubFragment>().last()
            store.onFilterOpened(filter, null)
            AppStart.waitFor(5_000) { store.childFragmentManager.fragments.any { it is PublicationsListFragment } }
            val list = store.childFragmentManager.fragments.filterIsInstance<PublicationsListFragment>().last()
            AppStart.waitFor(20_000) { "Jardins et Maisons" in AppStart.texts(list.requireView()) }
            // The list shows the country's titles only.
            val shown = AppStart.texts(list.requireView())
            println("shown: $shown")
            assertTrue(shown.toString(), "Le Quotidien du Port" in shown && "Jardins et Maisons" in shown)
            assertFalse(shown.toString(), "Morning Courier" in shown)
        }
    }
}
