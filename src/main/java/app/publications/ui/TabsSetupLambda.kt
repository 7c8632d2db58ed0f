/*
 * Once the library-publication flag is known, builds the search screen: pager adapter, restored
 * tab, page callback and tab titles, then the suggestion list and search view. The pager part runs
 * only when both a router fragment and a main activity are present. The search-view part runs
 * whenever the flag is non-null and sets the hint by interests mode, restores the last query,
 * installs back, close and query listeners, focuses input and applies any initial query.
 */
package app.publications.ui

import android.widget.ImageView
import com.evsanor.pressreader.android.publications.databinding.FragmentSearchBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter

class TabsSetupLambda(
    private val fragment: SearchFragment,
    private val binding: FragmentSearchBinding
) : Function1<Boolean?, Unit> {

    override fun invoke(hasLibraryPublication: Boolean?) {
        // A null flag means the value is not known yet, so nothing is set up on that call.
        if (hasLibraryPublication != null) {
            val localFragment = fragment
            val routerFragment = localFragment.routerFragment
            if (routerFragment != null) {
                val viewPager = localFragment.binding.viewPager
                val binding = localFragment.binding
                val activity = localFragment.activityAsMain
                if (activity != null) {
                    val adapter = SearchPagerAdapter(
                        activity, routerFragment,
                        localFragment.viewLifecycleOwner,
                        localFragment.viewModel,
                        localFragment,
                        localFragment.viewModel.fullMode,
                        localFragment.viewModel.fullMode,
                        localFragment.viewModel.interestsMode,
                        hasLibraryPublication,
                        localFragment.openBookHelper,
                        localFragment.booksRepository
                    )

                    val sections = adapter.sections
                    // A limit equal to the section count lets every page stay created once visited
                    // instead of being recreated on swipe.
                    viewPager.offscreenPageLimit = sections.size
                    viewPager.adapter = adapter
                    val position = localFragment.getTabIndex(
                        localFragment.viewModel.currentSection.value
                    )
                    // Index 0 is already the default, so only indices 1 to size-1 are applied; for
                    // example, with 3 sections, index 2 is set while a null or out-of-range index
                    // keeps the first tab.
                    if (position != null && position > 0 && position < sections.size) {
                        viewPager.currentItem = position
                    }

                    // Registered after the initial currentItem is set, so restoring the tab is not
                    // reported to this callback.
                    val tabPageChangeCallback = TabPageChangeCallback(localFragment, adapter)
                    viewPager.registerOnPageChangeCallback(tabPageChangeCallback)

                    // Each tab's title comes from the section at the same position; the when
                    // covers all five sections.
                    val tabCreator = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                        tab.setText(when (sections.elementAt(position)) {
                            SearchPagerAdapter.Section.All -> R.string.all
                            SearchPagerAdapter.Section.Publications -> R.string.publications
                            SearchPagerAdapter.Section.Books -> R.string.books
                            SearchPagerAdapter.Section.Articles -> R.string.stories
                            SearchPagerAdapter.Section.Interests -> R.string.interests
                        })
                    }

                    val layout = binding.searchResultsTabLayout
                    val mediator = TabLayoutMediator(layout, viewPager, tabCreator)
                    // attach() must come after viewPager.adapter is set, because TabLayoutMediator
                    // throws if the pager has no adapter.
                    mediator.attach()
                    layout.addOnTabSelectedListener(localFragment.tabSelectedListener)
                }
            }

            // This is the binding given to the constructor, and the code from here runs even when
            // the pager setup above was skipped.
            val binding = this.binding
            binding.suggestionsView.clickedListener = SearchSuggestionListener(fragment)

            val searchView = binding.searchView
            if (fragment.viewModel.interestsMode) {
                searchView.setHint(R.string.publications_stories_interests)
            } else {
                searchView.setHint(R.string.publications_stories)
            }
            searchView.setText(fragment.viewModel.lastQuery)
            // If the search view contains a view with this id, its icon is replaced by a back
            // arrow.
            val view: ImageView? = searchView.findViewById(com.facebook.login.R.id.search_mag_icon)
            if (view != null) {
                view.setImageResource(R.drawable.ic_arrow_back_black_24dp)
            }
            searchView.setListener(SearchQueryListener(fragment))
            searchView.setShowBackIcon(true)
            searchView.setForceShowBackIcon(true)
            searchView.setOnBackListener(BackPressAction(fragment))
            searchView.setOnCloseListener(ViewModelActionLambda(fragment))
            searchView.focusInput()
            // Applied after lastQuery, so a non-empty initial_query argument replaces it; a
            // missing argument becomes empty and leaves the last query in place.
            val initialQuery = fragment.args.getString("initial_query") ?: ""
            if (initialQuery.isNotEmpty()) {
                fragment.binding.searchView.setText(initialQuery)
            }
        }
    }
}
