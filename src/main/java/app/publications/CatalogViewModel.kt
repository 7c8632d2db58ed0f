/*
 * Backs the publications catalog screen. It builds a flat list of header and newspaper items from
 * the newspapersState catalog and the configured catalog sections. It tracks which newspapers are
 * selected and drives the action bar and navigation through LiveData. loadContent is the central
 * step: each loader it calls gets a callback object that reruns loadContent, so the list is
 * rebuilt again and again until nothing is loading. Subscription toggles change selectedNewspapers
 * first and then send the request on the IO scheduler. The success and error handlers check
 * cleared before touching LiveData.
 */
package app.publications

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.api.NewspaperSubscriptionRepository
import app.core.ErrorEvent
import app.core.Resource
import app.core.ResourceProvider
import app.core.isLoading
import app.di.AppComponent3
import app.editmode.EditState
import app.editmode.ListItem
import app.editmode.NavigationEvent
import app.editmode.PublicationType
import app.featured.FeaturedContentSource
import app.gallery.ServiceCursorHelper
import app.search2.CatalogLoader
import app.search2.CatalogRepository
import app.search2.PublicationSearchModel
import app.search2.PublicationsLoader
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.core.catalog.createCategoryFilter
import com.evsanor.pressreader.android.core.catalog.createFavoritesFilter
import com.evsanor.pressreader.android.core.catalog.createTopMagazinesFilter
import com.evsanor.pressreader.android.core.catalog.createTopNewspapersFilter
import com.evsanor.pressreader.android.core.catalog.sortCategories
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.Sort
import com.evsanor.pressreader.android.publications.model.Type
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType

class CatalogViewModel(
    resourcesManager: ResourceProvider,
    featuredContentRepository: FeaturedContentSource,
) : ViewModel() {
    /**
     * Set first thing in onCleared. DeferredNewspaperUpdate and SubscribeErrorHandler read it and
     * skip their LiveData writes once it is true.
     */
    var cleared = false
    val resources: ResourceProvider = resourcesManager
    /**
     * Holds the subscription requests started by toggleSubscription, so they can be disposed
     * together in onCleared.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()
    val newspapersState = CatalogRepository()
    val categoriesLoader = CatalogLoader(null)
    val publicationsSource = PublicationSearchModel(false, false, featuredContentRepository = featuredContentRepository)
    val categoriesCache = PublicationsLoader()

    val searchResults = MutableLiveData<Resource<List<ListItem<*>>>>()
    /**
     * Search results from publicationsSource, turned into NewspaperItem lists by
     * SearchResultsMapper while keeping the resource status.
     */
    val searchItems = publicationsSource.resultLiveData.map(SearchResultsMapper)

    val selectedNewspaper = MutableLiveData<Newspaper>()

    val errorDialog = MutableLiveData<ErrorEvent>()

    val screen = MutableLiveData<PublicationType>()
    /**
     * Compared in updateActionBarState against the two edit mode strings to set the edit flag of
     * the action bar state.
     */
    var screenMode: String? = null

    val actionBarState = MutableLiveData<EditState>()
    val navigationEvents = MutableLiveData<NavigationEvent>()
    var searchQuery: String? = null

    /**
     * Newspapers currently selected. toggleSubscription flips membership before its request ends,
     * SubscribeErrorHandler puts it back on failure, and SubscribedSetUpdater replaces the whole
     * set with loaded favorites.
     */
    val selectedNewspapers = hashSetOf<Newspaper>()

    override fun onCleared() {
        // Raised before disposing, so any handler that still runs sees it and leaves the LiveData
        // alone.
        cleared = true
        disposables.dispose()
        publicationsSource.cancelSearch()
        resetState()
    }

    /**
     * Returns every loader to an idle, uncached state and drops its pending work, so the next
     * loadContent starts all requests again.
     */
    fun resetState() {
        categoriesLoader.clearCache()

        categoriesCache.disposables.clear()
        categoriesCache.state = Resource.Idle()
        categoriesCache.loading = false

        newspapersState.disposables.clear()
        newspapersState.catalogState = Resource.Idle(false)
        newspapersState.pendingRefresh = false

        publicationsSource.cancelSearch()
    }

    /**
     * On the search screen, back leaves search: the search is dropped, the filter goes back to all
     * publications, results return to Idle and the screen switches to Publications. Results are
     * set only when not already Idle, so observers are not notified for nothing. On any other
     * screen it emits a Finish event, marked skipped when the action bar is Inactive.
     */
    fun onBackPressed() {
        if (screen.value == PublicationType.PublicationsSearch) {
            with(publicationsSource) {
                disposeSearch()
                currentFilter = createAllFilter()
                with(resultLiveData) {
                    if (value !is Resource.Idle<*>) {
                        value = Resource.Idle()
                    }
                }
            }

            screen.value = PublicationType.Publications
            updateActionBarState()
        } else {
            val isClosing = actionBarState.value is EditState.Inactive
            navigationEvents.value = NavigationEvent.Finish(
                destination = "DESTINATION_SCREEN_BACK",
                isSkipped = isClosing
            )
        }
    }

    /**
     * Flips the newspaper's subscription, taking the direction from selectedNewspapers: a paper
     * not in the set gets subscribed. The set and action bar change before the request is sent.
     * The request runs on the IO scheduler and reports on the main thread. With no current
     * service, nothing changes.
     */
    fun toggleSubscription(newspaper: Newspaper, allowRetry: Boolean) {
        val service = AppComponent3.current().serviceManager.currentService() ?: return
        val subscribe = !selectedNewspapers.contains(newspaper)

        if (subscribe) {
            selectedNewspapers.add(newspaper)
        } else {
            selectedNewspapers.remove(newspaper)
        }
        updateActionBarState()

        val observer = NewspaperSubscriptionRepository().updateMyNewspaper(service, newspaper, subscribe)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                DeferredNewspaperUpdate(this, newspaper),
                SubscribeErrorHandler(this, newspaper, !subscribe, allowRetry)
            )
        // Kept so onCleared can dispose a request still in flight.
        disposables.add(observer)
    }

    /**
     * Rebuilds the whole item list on each call. Papers from newspapersState come first, then each
     * configured section, and a Top header is put in front once anything is shown. Partly loaded
     * data gives a partial list now and a fuller one on the next rerun.
     */
    fun loadContent() {
        // Every newspaper already placed in the list. Later sections skip these, so a paper
        // appears once, under the first section that has it. For example, if X is already listed
        // and Top Newspapers returns X and Y, that section shows only Y.
        val loadedPapers = hashSetOf<Newspaper>()
        val sections = arrayListOf<ListItem<*>>()

        // Favorites for the current service, loaded with SubscribedSetUpdater as callback. With no
        // service this stays null and counts as not loading.
        val favoritesState = ServiceCursorHelper.currentService()?.let {
            categoriesLoader.loadPapers(
                createFavoritesFilter(mutableListOf(it)),
                SubscribedSetUpdater(this)
            )
        }
        val favoritesLoading = favoritesState is Resource.Loading<*>

        val subscribedState = if (ServiceCursorHelper.currentService() != null) {
            newspapersState.loadCatalog(ReloadSectionsOnSearch(this))
        } else {
            null
        }
        val subscribedLoading = subscribedState.isLoading()

        // Papers from newspapersState come first under a Big header, and all of them are marked as
        // shown.
        with(subscribedState?.data ?: emptyList()) {
            if (isNotEmpty()) {
                loadedPapers.addAll(this)

                sections.add(
                    ListItem.DescriptionItem(
                        resources.getString(R.string.oem_subscribed_newspapers_header),
                        "",
                        ListItem.HeaderType.Big
                    )
                )
                forEach {
                    sections.add(ListItem.NewspaperItem(it))
                }
            }
        }

        val newspaperSections = arrayListOf<ListItem<*>>()

        // Loads one filter's papers for the current service and appends a header plus the papers
        // not yet shown to newspaperSections. It returns true while that filter is still loading.
        // A filter whose papers were all shown already adds no header.
        fun addNewspaperSection(filter: NewspaperFilter): Boolean {
            val service = AppComponent3.current().serviceManager.currentService()
            var loadingNeeded = false

            with(service) {
                if (this != null) {
                    filter.setService(this)
                    val result = categoriesLoader.loadPapers(filter, ReloadSectionsOnUpdate(this@CatalogViewModel))

                    loadingNeeded = result.isLoading()
                    with(result?.data ?: emptyList()) {
                        val toAdd = arrayListOf<Newspaper>()
                        forEach {
                            if (!loadedPapers.contains(it)) {
                                toAdd.add(it)
                            }
                        }

                        if (toAdd.isNotEmpty()) {
                            loadedPapers.addAll(toAdd)

                            newspaperSections.add(
                                ListItem.DescriptionItem(
                                    text = filter.title,
                                    description = when (filter.mode) {
                                        NewspaperFilter.FilterMode.Featured -> resources.getString(R.string.oem_recommended_newspaper_header)
                                        else -> ""
                                    },
                                    headerType = if (newspaperSections.isEmpty()) {
                                        ListItem.HeaderType.Big
                                    } else {
                                        ListItem.HeaderType.Normal
                                    }
                                )
                            )
                            toAdd.forEach {
                                newspaperSections.add(ListItem.NewspaperItem(it))
                            }
                        }
                    }
                } else {
                    loadingNeeded = false
                }
            }

            return loadingNeeded
        }

        val serviceConfig = PubHubConfiguration.pubHubConfiguration
        val sectionItems = serviceConfig.items
        // Only these four section types are built. Other configured items are ignored.
        var allSectionList = sectionItems.filter {
            listOf(
                Type.All, Type.Categories,
                Type.TopMagazines, Type.TopNewspapers
            ).contains(it.type)
        }
        // With no usable configured section, a single section built with Sort.Order is used
        // instead.
        if (allSectionList.isEmpty()) {
            allSectionList = listOf(Section(sort = Sort.Order))
        }

        var loadingNeeded = subscribedLoading
        for (section in allSectionList) {
            val sortType = section.sort.toNewspaperFilterSortType()

            val needsLoading = when (section.type) {
                Type.All -> {
                    val filter = createAllFilter()
                    // A Cid filter holds comma-separated ids: "a,b" gives ["a", "b"]. Any other
                    // cid filter leaves the list empty.
                    filter.cidList = with(section.cidFilter) {
                        if (this is CidFilter.Cid) {
                            cid.split(",")
                        } else {
                            emptyList<String>()
                        }
                    }

                    filter.sort = sortType
                    filter.title = section.title ?: ""
                    filter.skipSupplements = true
                    filter.skipSupplementsSelection = true

                    addNewspaperSection(filter)
                }
                Type.Categories -> {
                    // The category state is read right after the load starts, so it may still be
                    // Loading here. The categories then appear on the rerun triggered by
                    // ReloadSectionsOnResult.
                    categoriesCache.loadPublications(ReloadSectionsOnResult(this))
                    val result = categoriesCache.state
                    var needsLoading = result is Resource.Loading<*>

                    with(result.data) {
                        if (this != null && isNotEmpty()) {
                            // Child categories use the subConfig sort when present, else the
                            // section's own sort.
                            val childSort = section.subConfig?.sort?.toNewspaperFilterSortType() ?: sortType

                            for (category in sortCategories(this, sortType)) {
                                val filter = createCategoryFilter(category, childSort)
                                filter.skipSupplements = true
                                filter.skipSupplementsSelection = true

                                // Stops at the first category still loading, leaving later
                                // categories for a later rerun.
                                needsLoading = addNewspaperSection(filter)
                                if (needsLoading) {
                                    break
                                }
                            }
                        }
                    }

                    needsLoading
                }
                Type.TopMagazines -> {
                    val filter = createTopMagazinesFilter(sortType)
                    filter.skipSupplements = true
                    filter.skipSupplementsSelection = true

                    addNewspaperSection(filter)
                }
                Type.TopNewspapers -> {
                    val filter = createTopNewspapersFilter(sortType)
                    filter.skipSupplements = true
                    filter.skipSupplementsSelection = true

                    addNewspaperSection(filter)
                }
                else -> {
                    // A section of any other type adds nothing and does not stop the loop.
                    continue
                }
            }

            // The first section still loading ends the loop, so sections below it are built only
            // on a later rerun. This way a later section never shows before an earlier one.
            if (needsLoading) {
                loadingNeeded = true
                break
            }
        }

        sections.addAll(newspaperSections)

        // Success needs favorites finished and at least one item, and then a Top header goes at
        // index 0. Even with items ready, pending favorites keep the state Loading. Error with the
        // server message comes only when all loads have finished and there is nothing to show.
        val newState: Resource<List<ListItem<*>>> = if (!favoritesLoading && sections.size > 0) {
            sections.add(
                0, ListItem.DescriptionItem(
                    text = resources.getString(R.string.oem_onboarding_header),
                    description = "",
                    headerType = ListItem.HeaderType.Top
                )
            )

            Resource.Success(sections, false)
        } else {
            if (favoritesLoading || subscribedLoading || loadingNeeded) {
                Resource.Loading()
            } else {
                Resource.Error<List<ListItem<*>>>(
                    resources.getString(R.string.error_contacting_server),
                    true
                )
            }
        }

        searchResults.value = newState

        updateActionBarState()
    }

    /**
     * Derives the action bar state. On the Publications screen with loaded data, it is Inactive
     * with no selection and Active with one, both carrying the edit flag. With no data or on any
     * other screen, it is Initial. For example, Publications with data, two papers selected and
     * screenMode MODE_EDIT_INTERESTS gives Active(true).
     */
    fun updateActionBarState() {
        val currentScreen = screen.value
        val hasResults = searchResults.value?.data != null
        val isEdit = screenMode == "MODE_EDIT_PUBLICATIONS" || screenMode == "MODE_EDIT_INTERESTS"

        val newState = when (currentScreen) {
            PublicationType.Publications -> {
                if (hasResults) {
                    if (selectedNewspapers.isEmpty()) {
                        EditState.Inactive(isEdit)
                    } else {
                        EditState.Active(isEdit)
                    }
                } else {
                    EditState.Initial.INSTANCE
                }
            }
            else -> {
                EditState.Initial.INSTANCE
            }
        }

        // Assigns only on change, because setting a LiveData value notifies observers even when
        // the value is equal.
        if (newState != actionBarState.value) {
            actionBarState.value = newState
        }
    }

    /**
     * Turns a search result into NewspaperItems in the same order, keeping the resource status
     * through mapData: three newspapers give three items. When the result or its newspapers data
     * is null, the mapped data is null too.
     */
    object SearchResultsMapper : (Resource<PublicationsSearchResult>) -> Resource<List<ListItem<*>>> {
        override fun invoke(resource: Resource<PublicationsSearchResult>): Resource<List<ListItem<*>>> {
            val result = resource.data
            val newspapers = result?.newspapers?.data
            return if (newspapers != null) {
                val models = ArrayList<ListItem<*>>(newspapers.size)

                for (item in newspapers) {
                    models += ListItem.NewspaperItem(item)
                }

                resource.mapData(models)
            } else {
                resource.mapData(null)
            }
        }
    }
}
