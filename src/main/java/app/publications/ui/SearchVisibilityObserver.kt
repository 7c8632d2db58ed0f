/*
 * Switches the search screen between results and suggestions on each Boolean emission: results
 * show the pager, otherwise the suggestions view is shown, and the two never appear together.
 */
package app.publications.ui

import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import com.evsanor.pressreader.android.publications.databinding.FragmentSearchBinding
import kotlin.jvm.internal.Lambda

class SearchVisibilityObserver(val fragment: SearchFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val resultsShown = p1 as Boolean?
        val value = fragment.viewModel.currentSection.value
        val otherSection = value != null && value != SearchPagerAdapter.Section.All
        val tabLayout = (fragment.binding as FragmentSearchBinding).searchResultsTabLayout
        // Tabs stay visible (0) without results when a section other than All is selected, so
        // false with a non-All section keeps them, while false with All or null hides them (8).
        tabLayout.visibility = if (resultsShown!! || otherSection) 0 else 8
        val viewPager = (fragment.binding as FragmentSearchBinding).viewPager
        viewPager.visibility = if (resultsShown) 0 else 8
        val suggestionsView = (fragment.binding as FragmentSearchBinding).suggestionsView
        suggestionsView.visibility = if (resultsShown) 8 else 0
    }

}
