/*
 * Exercises LanguageAdapter by hand, without a RecyclerView: it creates a holder against a bare
 * FrameLayout, binds rows by position and clicks the holder's view. The checks cover the row's
 * title, its count formatted with the default locale's grouping, the item count, and that a click
 * reports the bound row's language together with the adapter's filter.
 */
package app.publications.search

import android.app.Application
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import app.catalog.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageAdapterTest {

    @Test
    fun aRowShowsItsLanguageAndCountAndItsClickHandsBackTheLanguageWithTheFilter() {
        // The count text follows the default locale; under US, 1234 prints as "1,234", so the
        // expected text stays fixed.
        Locale.setDefault(Locale.US)
        val filter = NewspaperFilter(NewspaperFilter.FilterMode.All, "All", NewspaperFilter.SortOrder.Title)
        // 1234 is large enough to need a grouping separator in the formatted count.
        val french = Language(1234, "French", "fr")
        val german = Language(7, "German", "de")
        val adapter = LanguageAdapter(filter, arrayListOf(french, german))
        // Collects every callback, so the test can check that a single click fired exactly once.
        val clicks = ArrayList<Pair<Language, NewspaperFilter>>()
        adapter.listener = object : LanguageAdapter.OnLanguageClickListener {
            override fun onLanguageClick(language: Language, filter: NewspaperFilter) {
                clicks.add(language to filter)
            }
        }

        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val holder = adapter.onCreateViewHolder(parent, 0)
        adapter.onBindViewHolder(holder, 0)
        assertEquals(2, adapter.itemCount)
        assertEquals("French", holder.titleView.text.toString())
        assertEquals("1,234", holder.countView.text.toString())

        // The same holder rebound to another row hands back that row's language.
        adapter.onBindViewHolder(holder, 1)
        // The click goes to the holder's view, so the language reported comes from the last bind
        // (position 1), not the first.
        holder.itemView.performClick()
        assertEquals(1, clicks.size)
        assertSame(german, clicks[0].first)
        // Same instance, not an equal copy: the listener gets the very filter the adapter was
        // built with.
        assertSame(filter, clicks[0].second)
    }
}
