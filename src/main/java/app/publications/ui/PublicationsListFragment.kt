/*
 * Fragment that shows a filtered publications hub list. onAttach takes the view-model factory and
 * hotspot manager from the dependency holders. onViewCreated gets the view model and, only on its
 * first setup, configures it from the "filter" argument. That setup picks the source behind
 * searchResult (the books state, a paginator stream or the search repository) and starts a
 * service-info load. The method then observes the view model's live data and wires the toolbar,
 * list, retry button and hotspot button. setViewMode and updateToolbar render the current
 * searchResult, so they need viewModel assigned first.
 */
package app.publications.ui

import dagger.internal.Preconditions
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import io.reactivex.Completable
import io.reactivex.internal.observers.CallbackCompletableObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import analytics2.SwitchConsumer
import app.catalog.view.FilterItem
import app.catalog.view.ViewMode
import app.di.AppComponent2
import app.di.AppComponent3
import app.di.ConfigHolder
import app.events.ItemsEvent
import app.hotspot.HotspotManager
import app.navigation2.FilterNavigator
import app.publications.hub.BuildHubStateLambda
import app.publications.hub.FilterHost
import app.publications.hub.LoadServiceLambda
import app.publications.hub.LoadDalraVanJob
import app.publications.hub.PublicationsHubViewModel2
import app.publications.hub.ReloadRunnable
import app.publications.hub.ApplySearchResultLambda
import app.publications.hub.ServiceInfoLoader
import app.publications.hub.SearchResultVM
import app.support.ViewUtils
import app.mylibrary3.ConsumerOne
import app.core.Resource
import reactive.ValueRelay
import cardbuilder.FilterPredicate
import app.logging.showStatus
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton
import app.publications.search.HubItemAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.publications.view.PublicationsListView
import com.evsanor.pressreader.android.view.LoadingStatusView

class PublicationsListFragment : PublicationsFragment() {

    /**
     * Set in onAttach and used in onViewCreated, so attach must come first.
     */
    private lateinit var viewModelProvider: ViewModelProvider.Factory
    private lateinit var mirovikController: HotspotManager
    /**
     * Assigned in onViewCreated. Reading it earlier, as getViewModel, setViewMode, updateToolbar
     * and getScreenTitle do, throws UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel: PublicationsHubViewModel2
    /**
     * Cleared in onDestroyView so no reference to a destroyed view is kept.
     */
    internal var listView: PublicationsListView? = null
    internal var hotSpotButton : HotSpotFloatingButton? = null
    internal var viewMode: ViewMode = ViewMode.Grid

    override fun getViewModel(): FilterHost = viewModel

    /**
     * Stores the mode first, so it is kept even when the early return below skips rendering. With
     * no view, or a null or Idle result, nothing is drawn.
     */
    fun setViewMode(viewMode: ViewMode) {
        this.viewMode = viewMode

        val view = view
        val state = viewModel.searchResult.value

        if (view == null || state == null || state is Resource.Idle)
            return

        if (state is Resource.Success) {
            val adapter = listView?.itemsRecycler?.adapter
            // Keeps the items already in the adapter except those of type 16. Any co-branding
            // entry goes at the end, and the new result items go at index 0. Example: adapter [A,
            // B, X(type 16)] with result items [C] and co-branding gives [C, A, B, DalraVan].
            val list = (adapter as? HubItemAdapter)?.currentList?.filter { it.type != 16 }?.toMutableList() ?: arrayListOf()
            list.addAll(state.data?.dalraVanConfiguration?.let { listOf(HubItemView.DalraVan(it)) } ?: listOf<HubItemView<*>>())
            list.addAll(0, state.data?.items ?: listOf<HubItemView<*>>())

            listView?.loadItems(list , viewModel.listTitle, viewModel.searchRepository.currentFilter.mode)
            FilterNavigator.trackFilteredPath(requireActivity(), viewModel.searchRepository.currentFilter, null)

            // Shows the dialog only when the merged list is empty and the arguments ask for it. It
            // can't be cancelled, so OK, handled by DialogDismissNavigateListener, is the only way
            // out.
            if (list.isEmpty() && args.getBoolean("showPopupOnMissingContent", false)) {
                AlertDialog.Builder(requireActivity())
                        .setCancelable(false)
                        .setMessage(getString(R.string.deeplink_content_not_found))
                        .setPositiveButton(requireActivity().getString(R.string.btn_ok),
                                DialogDismissNavigateListener(this))
                        .show()
            }
        }

        // Runs for every non-idle state, not only Success, but only for the first page (offset 0).
        // If data is null the comparison is false and the status view is left unchanged.
        if (state.data?.offset == INITIAL_STATE) {
            state.showStatus(view.findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view), null)
        }
    }

    override fun refreshContent() {
    }

    /**
     * With a non-idle result that has data, the toolbar filters come from that result. Categories
     * are passed only when refresh is true. The HOME predicate is used when the parent's arguments
     * contain "IS_HOME". A null or Idle result falls back to the base class. A non-idle result
     * with null data updates nothing.
     */
    override fun updateToolbar(categories: List<FilterItem>?, refresh: Boolean) {
        val state = viewModel.searchResult.value
        if (state != null && state !is Resource.Idle) {
            state.data?.let {
                toolbar?.updateFilters(
                        getViewModel(),
                        it.filter,
                        it.countries,
                        it.categories,
                        it.languages,
                        it.regions,
                        if (refresh) categories else null,
                        if (this.parentFragment?.arguments?.containsKey("IS_HOME") == true) FilterPredicate.HOME else FilterPredicate.EXPLORE,
                        it.customCategories,
                        it.bookCategories ?: emptyList(),
                        it.hideFilters)
            }
        } else {
            super.updateToolbar(categories, refresh)
        }
    }

    override fun getScreenTitle(): String {
        return viewModel.serviceName
    }

    //region Lifecycle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This cast throws ClassCastException if the holder has another component type.
        val component = ConfigHolder.Holder.instance as AppComponent2.AppComponentImpl
        viewModelProvider = component.viewModelFactoryProvider.get()
        val manager = AppComponent3.current().hotspotManager
        // Fails the attach with a NullPointerException when no hotspot manager is available.
        Preconditions.checkNotNull(manager)
        mirovikController = manager
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_publications_list, container, false)


    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The provider is keyed on this fragment's own store, so the same view model comes back
        // when the view is recreated. Its currentFilter is then already set, and the setup below
        // is skipped.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(PublicationsHubViewModel2::class.java)

        args.getParcelable<NewspaperFilter>("filter")?.let { filter ->
            val haveIssues = args.getBoolean("haveIssues")
            val onlyTitles = args.getBoolean("onlyTitles")

            viewModel.apply {
                // One-time setup. A recreated view reuses the existing subscriptions and source
                // instead of adding new ones.
                if (currentFilter == null) {
                    // Overrides the mode on the filter object taken from the arguments before it
                    // is stored.
                    if(appConfiguration.catalog.forceAllMode) {
                        filter.mode = NewspaperFilter.FilterMode.All
                    }

                    currentFilter = filter
                    val logged = canLoadBooks
                    // For example, haveIssues false, onlyTitles true and canLoadBooks false give
                    // downloadsOnly = hasCategoryFilter() and favoritesOnly = true. When
                    // canLoadBooks is true, favoritesOnly is always false.
                    downloadsOnly = haveIssues || hasCategoryFilter() || logged
                    favoritesOnly = onlyTitles && !logged

                    searchRepository.currentFilter = filter

                    // Each ItemsEvent is handled on the main thread by a SwitchConsumer around
                    // LoadServiceLambda. The subscription is kept in disposables.
                    disposables.add(ValueRelay.DEFAULT.flowOf(ItemsEvent::class.java)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(SwitchConsumer(4, LoadServiceLambda(this))))
                    // searchResult comes from one of three sources: the books state for a book
                    // filter, the paginator stream when getServiceAndKey returns a context, and
                    // otherwise the search repository's results mapped by BuildHubStateLambda.
                    if (isBookFilter()) {
                        searchResult = booksState
                        // postValue delivers later on the main thread, so the setViewMode call
                        // further down may not see this Idle value yet.
                        booksState.postValue(Resource.Idle(false))
                    } else {
                        val observer = getServiceAndKey()?.let { searchContext ->
                            val liveData = MutableLiveData<Resource<SearchResultVM>>().apply { value = Resource.Idle(false) }
                            searchResult = liveData
                            val source = paginator
                                    .getOrCreateState(searchContext)
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            // Each paginator emission is cast to Resource<Any> and written into
                            // liveData by ApplySearchResultLambda.
                            source.subscribe(ConsumerOne(2) { ApplySearchResultLambda(this, liveData)(it as Resource<Any>) })
                        }

                        // Null only when getServiceAndKey returned null, so no paginator stream
                        // was set up.
                        if (observer == null) {
                            searchResult = searchRepository.resultLiveData.map(
                                    BuildHubStateLambda(this)
                            )

                            //load co-branding when the source is the search repository
                            viewModelScope.launch(Dispatchers.Main) { LoadDalraVanJob(this@apply)() }
                        }
                    }

                    // ServiceInfoLoader runs on the computation scheduler, and ReloadRunnable runs
                    // on the main thread once it completes. The observer is kept in disposables so
                    // the work can be cancelled.
                    val reloadObserver = CallbackCompletableObserver(ReloadRunnable(this))
                    Completable.fromAction(ServiceInfoLoader(this))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(reloadObserver)
                    disposables.add(reloadObserver)
                }
            }
        }

        // The base implementation is called directly because this class's own override throws.
        super.observeViewModel()

        // Renders any result that already exists, for example after the view is recreated, using
        // the stored mode.
        setViewMode(viewMode)

        // Observers are bound to the view lifecycle, so they stop at onDestroyView and each new
        // view registers exactly one set.
        viewModel.getFilterLiveData().observe(viewLifecycleOwner, Observer(ResetStateAction(this)))
        viewModel.searchResult.observe(viewLifecycleOwner, Observer(ResultHandler(this)))
        viewModel.featuredState.observe(viewLifecycleOwner, Observer(HubItemsUpdater(this)))

        if (ConfigHolder.current().appConfiguration.toolbar.enabled) {
            updateToolbar(null, false)
        }


        //toolbar setup
        val toolbar = view.findViewById<PublicationsListToolbar>(R.id.publications_list_toolbar)
        this.toolbar = toolbar

        //filter view setup
        filterView = view.findViewById<PublicationsFilterView>(R.id.filter_view)

        //list setup
        listView = view.findViewById<PublicationsListView>(R.id.publications_list_view).also { v ->
            v?.haveIssues = viewModel.downloadsOnly == true
            v?.listener = PublicationsViewListener(this)
        }

        // toolbar components setup
        toolbar.apply {
            // search stays hidden for category, language, country and book filters unless enabled there
            setSearchIconVisible(!(!view.resources.getBoolean(R.bool.publications_toolbar_show_search_in_categories) && viewModel.searchRepository.currentFilter.path.let { it.startsWith("category.") || it.startsWith("language.") || it.startsWith("country.") || it.startsWith("books.") }) && view.resources.getBoolean(R.bool.publications_details_search_enabled))
            ViewUtils.applyTopInset(this) { topOffset = it }
            onBackClickListener = RouterRefreshAction(this@PublicationsListFragment)
        }

        view.findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view)
                ?.button
                ?.setOnClickListener {
                    // Retry asks the view model to load content again, passing null.
                    viewModel.loadContent(null)
                }

        // Reads the toolbar's current listener before detailsListener is replaced, so
        // ToolbarFilterListener receives it.
        val currentFilterListener = toolbar.listener
        toolbar.detailsListener = ToolbarFilterListener(this, currentFilterListener)

        hotSpotButton = view.findViewById(R.id.hotSpot);

        // The button also gets the manager's current result at once, so it does not wait for the
        // next emission.
        mirovikController.subscribe(HotSpotBannerConsumer2(view, this))
        hotSpotButton?.setMiroVik(mirovikController.currentResult)
    }


    override fun observeViewModel() {

        // Calling this override always throws. onViewCreated avoids it by calling the base
        // version.
        throw NullPointerException()
    }

    companion object {
        /**
         * Offset of the first page; the loading status view is updated only when the result has
         * this offset.
         */
        private const val INITIAL_STATE = 0
    }
}
