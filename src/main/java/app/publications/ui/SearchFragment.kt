/*
 * Hosts the search results screen, a tabbed pager of search sections whose state lives in a view
 * model. Each LiveData in initBinding is wired to its own small observer class. onAttach must run
 * first, because it sets the factory and services that initBinding uses to build the view model.
 * Tab changes made by the user are reported to the event storage as tab selections. Programmatic
 * switches from article selection are reported as destination selections instead. An online-status
 * subscription lives from initBinding until onDestroyView.
 */
package app.publications.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.articledetails.BaseBindingFragment
import app.catalog2.CatalogService
import app.di.AppComponent2
import app.di.AppComponent3
import app.di.ConfigHolder
import app.mylibrary.BookOpenHelper
import app.publications.hub.LoadFailureHandler
import app.publications.hub.LoadingStartedHandler
import app.publications.hub.SearchViewModel2
import com.google.android.material.tabs.TabLayout
import com.evsanor.pressreader.android.publications.adapter.ArticleSelectionListener
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import com.evsanor.pressreader.android.publications.databinding.FragmentSearchBinding
import callbacks.ActionHolder

class SearchFragment : BaseBindingFragment<FragmentSearchBinding>(), ArticleSelectionListener {

    /**
     * Registered on both the main and dialog routers' back stacks.
     */
    private val routerActions = ActionHolder().apply { onDetached = EmptyRouterAction }

    /**
     * Kept so that initBinding can drop an older subscription and onDestroyView can stop the
     * current one.
     */
    private var onlineSubscription: io.reactivex.disposables.Disposable? = null

    internal val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabUnselected(tab: TabLayout.Tab?) {}

        override fun onTabReselected(tab: TabLayout.Tab?) {}

        override fun onTabSelected(tab: TabLayout.Tab?) {
            binding.searchView.hideKeyboard()
            val pagerAdapter = binding.viewPager.adapter as? SearchPagerAdapter ?: return
            val tabPosition = tab?.position ?: -1
            // A null tab maps to -1, so it is skipped along with position 0 and positions past the
            // adapter's sections; with four sections, only positions 1 to 3 are tracked.
            if (tabPosition > 0 && tabPosition < pagerAdapter.sections.size) {
                val tracker = AppComponent3.current().eventStorage
                // The sections are copied to a list to look one up by position, so their iteration
                // order defines the tab order.
                when (pagerAdapter.sections.toList()[tabPosition]) {
                    SearchPagerAdapter.Section.Publications -> tracker.trackPublicationsTabSelected()
                    SearchPagerAdapter.Section.Articles -> tracker.trackArticlesTabSelected()
                    SearchPagerAdapter.Section.Interests -> tracker.trackInterestsTabSelected()
                    SearchPagerAdapter.Section.Books -> tracker.trackBooksTabSelected()
                    else -> {}
                }
            }
        }
    }

    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: SearchViewModel2
    lateinit var openBookHelper: BookOpenHelper
    lateinit var booksRepository: CatalogService

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSearchBinding = FragmentSearchBinding::inflate

    override fun onArticleSelected(destination: SearchPagerAdapter.Section) {
        val index = getTabIndex(destination)
        // A section missing from the adapter gives -1, and a null section or missing adapter gives
        // null. Both skip the tab switch but still track the destination below.
        if (index != null && index >= 0) {
            // Switch tabs without reporting it as a user tab selection
            binding.searchResultsTabLayout.removeOnTabSelectedListener(tabSelectedListener)
            binding.viewPager.setCurrentItem(index, true)
            // Re-adding the listener right after the switch means later user taps are tracked
            // again.
            binding.searchResultsTabLayout.addOnTabSelectedListener(tabSelectedListener)
        }
        val eventStorage = AppComponent3.current().eventStorage
        when (destination) {
            SearchPagerAdapter.Section.Publications -> eventStorage.trackPublicationsDestinationSelected()
            SearchPagerAdapter.Section.Articles -> eventStorage.trackArticlesDestinationSelected()
            SearchPagerAdapter.Section.Interests -> eventStorage.trackInterestsDestinationSelected()
            SearchPagerAdapter.Section.Books -> eventStorage.trackBooksDestinationSelected()
            else -> {}
        }
    }

    /**
     * Returns the section's pager position, -1 when it is not among the sections, or null when the
     * section is null or the pager has no SearchPagerAdapter.
     */
    fun getTabIndex(section: SearchPagerAdapter.Section?): Int? {
        if (section == null) {
            return null
        }
        return (binding.viewPager.adapter as? SearchPagerAdapter)
                ?.sections?.let {
                    // This non-local return exits getTabIndex directly with the index.
                    return it.indexOf(section)
                }
    }

    override fun FragmentSearchBinding.initBinding() {
        mainRouter?.addBackStackListener(routerActions)
        dialogRouter?.addBackStackListener(routerActions)
        // Uses the factory set in onAttach. The view model is scoped to the fragment's view model
        // store, so it outlives view recreation.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(SearchViewModel2::class.java)
        // The flag defaults to false when the argument is absent and is handed to both
        // online-status handlers.
        val openedFromDownloaded = args.getBoolean("opened_from_downloaded", false)
        onlineSubscription?.dispose()
        // Online status is observed on the IO scheduler and delivered on the main thread, so both
        // handlers run on the main thread.
        onlineSubscription = viewModel.booksRepository.observeOnline()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(LoadingStartedHandler(viewModel, openedFromDownloaded)::invoke,
                        LoadFailureHandler(viewModel, openedFromDownloaded)::invoke)

        // smartSearchMode is read once here, so only one of the two lists is observed for this view's
        // lifetime.
        if (viewModel.smartSearchMode) {
            viewModel.mergedItems.observe(viewLifecycleOwner, Observer(SearchSuggestionsObserver(this@SearchFragment)))
        } else {
            viewModel.searchItems.observe(viewLifecycleOwner, Observer(SearchTrendingObserver(this@SearchFragment)))
        }

        viewModel.isEmptyState.observe(viewLifecycleOwner, Observer(SearchVisibilityObserver(this@SearchFragment)))

        viewModel.refreshing.observe(viewLifecycleOwner, Observer(ClearSearchObserver(this@SearchFragment)))

        viewModel.isFetching.observe(viewLifecycleOwner, Observer(ProgressObserver(this@SearchFragment)))

        viewModel.queryText.observe(viewLifecycleOwner, Observer(SearchTextHandler(this@SearchFragment)))

        viewModel.selectedSuggestion.observe(viewLifecycleOwner, Observer(BookClickHandler(this@SearchFragment)))

        viewModel.loadingState.observe(viewLifecycleOwner, Observer<Boolean?>(TabsSetupLambda(this@SearchFragment, binding)))

        binding.searchResultsContainer.setInterceptTouchListener(HubTouchListener(this@SearchFragment, binding))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (ConfigHolder.Holder.instance as AppComponent2.AppComponentImpl)
                .also {
                    // These lateinit fields must be set here, before initBinding reads
                    // viewModelProvider.
                    viewModelProvider = it.viewModelFactoryProvider.get()
                    openBookHelper = it.createServices()
                    booksRepository = it.catalogServiceProvider.get()
                }

        AppComponent3.current().eventStorage.showNoNetwork()
    }

    override fun onDestroyView() {
        // Stops online-status callbacks once the view is gone; nulling the field makes a later
        // initBinding start fresh.
        onlineSubscription?.dispose()
        onlineSubscription = null
        super.onDestroyView()
    }

    /**
     * A no-op back stack action that serves as the holder's detach callback.
     */
    object EmptyRouterAction : Function2<FragmentManager, Fragment, Unit> {
        override fun invoke(manager: FragmentManager, fragment: Fragment) {}
    }
}
