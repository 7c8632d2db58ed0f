/*
 * Tracks the selected search section and writes it into the view model's current section. Moving
 * onto Articles from any other section first applies the pending query. Because the view model is
 * held weakly, updates are skipped once it is collected.
 */
package app.publications.ui

import androidx.viewpager2.widget.ViewPager2
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter.Section
import java.lang.ref.WeakReference

class TabPageChangeCallback(searchFragment: SearchFragment, private val pagerAdapter: SearchPagerAdapter) : ViewPager2.OnPageChangeCallback() {

    private val viewModelRef = WeakReference(searchFragment.viewModel)
    private var currentDestination: Section = Section.All

    override fun onPageSelected(position: Int) {
        val section = pagerAdapter.sections.toList()[position]
        if (section != currentDestination && section == Section.Articles) {
            viewModelRef.get()?.applyPendingQuery()
        }
        currentDestination = section
        viewModelRef.get()?.currentSection?.value = currentDestination
    }
}
