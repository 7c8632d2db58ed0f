/*
 * Checks Category in four ways: the factory reading a category XML node, equality and hashing,
 * sorting with SortComparator, and, in the full app, the store's Categories filter narrowing the
 * list to one category's titles. The XML cases show which attributes fill which fields and the
 * fallbacks when only a name is given. The comparison cases show that order has no part in
 * equality but drives sorting.
 */
package app.catalog

import android.app.Application
import com.evsanor.pressreader.android.app_oem.App
import com.evsanor.pressreader.android.oem.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import xml.XmlNode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CategoryTest {

    /**
     * Parses the XML text into a fresh node whose attributes the factory reads.
     */
    private fun node(xml: String): XmlNode = XmlNode().apply { parse(xml) }

    @Test
    fun categoryFromTheCatalogXmlKeepsItsServiceAndFallsBackToItsName() {
        val full = Category.Factory.create(
            7L,
            node("""<category id="12" name="news" display-name="News &amp; Politics" slug="news-politics" order="3"/>""")
        )
        assertEquals("12", full.categoryId)
        assertEquals("news", full.name)
        assertEquals("News & Politics", full.displayName)
        assertEquals("news-politics", full.slug)
        assertEquals(3, full.order)
        // The categories table stores the service id the factory was given.
        assertEquals(7L, full.serviceId)

        // With only a name given, categoryId stays null, displayName and slug both take the name,
        // and order defaults to 0.
        val bare = Category.Factory.create(7L, node("""<category name="sports"/>"""))
        assertNull(bare.categoryId)
        assertEquals("sports", bare.displayName)
        assertEquals("sports", bare.slug)
        assertEquals(0, bare.order)
    }

    @Test
    fun categoriesCompareByTheirTreeButNotByOrder() {
        val parent = Category("1", "news")
        val a = Category("2", "world").apply { this.parent = parent; order = 1 }
        val b = Category("2", "world").apply { this.parent = parent; order = 5 }
        // Same id and name as a and b but a different parent, so the trees differ and equality
        // fails.
        val other = Category("2", "world").apply { this.parent = Category("9", "sports") }

        // a and b differ only in order (1 versus 5), yet they are equal and hash alike.
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        assertNotEquals(a, other)
    }

    @Test
    fun categoriesSortByTheirOrderField() {
        // The catalog's "Order" sort of categories (NewspaperFilters.sortCategories) starts here.
        val world = Category("1", "world").apply { order = 3 }
        val news = Category("2", "news").apply { order = 1 }
        val sports = Category("3", "sports").apply { order = 2 }

        // Orders 3, 1 and 2 sort ascending to news (1), sports (2), world (3).
        assertEquals(listOf(news, sports, world), listOf(world, news, sports).sortedWith(SortComparator()))
    }

    /**
     * Unlike the rest of the class, this test runs on the full App with a phone-sized screen,
     * because it drives the store UI through AppStart.
     */
    @Test
    @Config(application = App::class, qualifiers = "w411dp-h891dp-xxhdpi")
    fun aCategoryPickedInTheStoreListsOnlyItsTitles() {
        AppStart.withStore { main ->
            val list = CatalogByCountryTest.pickFilter(main, "Categories", "Lifestyle")
            AppStart.waitFor(20_000) { "Jardins et Maisons" in AppStart.texts(list.requireView()) }
            // The list shows the category's titles only.
            val shown = AppStart.texts(list.requireView())
            assertTrue(shown.toString(), "Weekend Review" in shown)
            // Titles outside Lifestyle must be absent from the same list.
            assertFalse(shown.toString(), "Morning Courier" in shown || "City Ledger" in shown)
        }
    }
}
