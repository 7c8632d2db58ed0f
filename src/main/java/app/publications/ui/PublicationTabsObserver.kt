/*
 * Rebuilds the publication details pager on each emission, ignoring the emitted value and reading
 * latestIssues from the fragment's view model. A non-empty issue list gets a fresh
 * PublicationDetailsPagerAdapter, tab visibility, a possible jump to the last issue date and one
 * page-change handler. Then an empty success shows a nothing-found message, and any other value
 * shows its status plus the more or calendar button. The only state kept between calls is the last
 * attached handler.
 */
package app.publications.ui

import app.bundle.ui.ViewActionListener
import app.core.Resource
import app.publications.search.PublicationDetailsPagerAdapter
import app.logging.showStatus
import com.evsanor.nationalpost.android.R
import app.context.RouterHost
import com.evsanor.pressreader.android.publications.model.HubItem
import kotlin.jvm.internal.Lambda

class PublicationTabsObserver(val fragment: PublicationDetailsFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    /**
     * Handler from the previous call, detached before a new one is added; null until one is
     * attached.
     */
    private var pageChangeHandler: PageChangeHandler? = null

    override fun invoke(p1: Any?) {
        // Nothing runs while the fragment has no view or while latestIssues is Idle.
        if (fragment.view != null) {
            if (fragment.viewModel.latestIssues.value !is Resource.Idle) {
                val latestIssues = fragment.viewModel.latestIssues.value?.data
                val newspapers: List<HubItem.Newspaper> = latestIssues?.map { HubItem.Newspaper(it, false) } ?: emptyList()
                if (latestIssues != null && latestIssues.isNotEmpty()) {
                    // Cast throws if the hosting activity is not a RouterHost.
                    val activity = fragment.activity as RouterHost
                    val viewLifecycleOwner = fragment.viewLifecycleOwner
                    val viewModel = fragment.viewModel
                    // Null hub or regional lists count as empty for the adapter.
                    val hasHubItems = !fragment.viewModel.hubItems.value.isNullOrEmpty()
                    val hasRegionalItems = !fragment.viewModel.regionalItems.value.isNullOrEmpty()
                    val publicationDetailsPagerAdapter = PublicationDetailsPagerAdapter(activity, viewLifecycleOwner, viewModel, hasHubItems, hasRegionalItems)
                    val viewPager = fragment.viewPager
                    if (viewPager != null) {
                        viewPager.adapter = publicationDetailsPagerAdapter
                    }
                    val tabLayout = fragment.tabLayout
                    if (tabLayout != null) {
                        // Tabs appear only with more than one page type: 2 types show them, while
                        // 1 hides them as GONE (8).
                        val showTabs = publicationDetailsPagerAdapter.pageTypes.size > 1
                        // Only a change from GONE to shown is faded in over 300 ms.
                        if (tabLayout.visibility == 8 && showTabs) {
                            // Fade the tabs in when they appear for the first time
                            tabLayout.alpha = 0.0f
                            tabLayout.animate().alpha(1.0f).setDuration(300L).setListener(null)
                            tabLayout.visibility = 0
                        } else {
                            tabLayout.visibility = if (showTabs) 0 else 8
                        }
                        tabLayout.setupWithViewPager(fragment.viewPager)
                    }
                    publicationDetailsPagerAdapter.newspapers = newspapers
                    val lastIssueDate = fragment.viewModel.lastIssueDate
                    if (lastIssueDate != null) {
                        val currentNewspaper = fragment.viewModel.currentNewspaper.value
                        val issueDate = currentNewspaper?.issueDate
                        // If lastIssueDate is one day before the current issue's date,
                        // onDateSelected gets lastIssueDate; equal or later dates, or a missing
                        // issue date, do nothing.
                        if (issueDate != null && lastIssueDate.before(issueDate)) {
                            fragment.onDateSelected(lastIssueDate)
                        }
                    }
                    val viewPager2 = fragment.viewPager
                    if (viewPager2 != null) {
                        // The listener added by the previous emission is removed before a new one
                        // is added, so only one stays attached.
                        val handler = PageChangeHandler(fragment)
                        pageChangeHandler?.let { viewPager2.removeOnPageChangeListener(it) }
                        viewPager2.addOnPageChangeListener(handler)
                        pageChangeHandler = handler
                    }
                }
                val latestIssues2 = fragment.viewModel.latestIssues.value
                // This check runs even when the list-dependent setup above was skipped; an empty
                // success shows no buttons.
                if (latestIssues2 is Resource.Success && (latestIssues2.data as List<*>).isEmpty()) {
                    val string = fragment.getString(R.string.local_store_nothing_found)
                    val loadingStatusView = fragment.loadingStatusView
                    if (loadingStatusView != null) {
                        loadingStatusView.showError(string, false)
                    }
                } else {
                    val resource = fragment.viewModel.latestIssues.value
                    if (resource != null) {
                        resource.showStatus(fragment.loadingStatusView, null)
                    }
                    // animateContent picks the button: the more button when true, the calendar
                    // button when false, each made VISIBLE (0).
                    if (fragment.animateContent) {
                        val moreButton = fragment.moreButton
                        if (moreButton != null) {
                            moreButton.setOnClickListener(ViewActionListener(1, fragment, moreButton))
                            moreButton.visibility = 0
                        }
                    } else {
                        val calendarButton = fragment.calendarButton
                        if (calendarButton != null) {
                            calendarButton.setOnClickListener(ViewClickListener(0, fragment))
                            calendarButton.visibility = 0
                        }
                    }
                }
            }
        }
    }

}
