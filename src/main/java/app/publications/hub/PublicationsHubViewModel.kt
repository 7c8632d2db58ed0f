/*
 * Backs the publications hub screen: it reads the catalog for the current service, turns it into
 * hub sections and toolbar filter options, and turns navigation arguments into filters for the
 * screen to open. The screen calls init once. init subscribes to app events on ValueRelay,
 * launches three loader jobs and then runs reload, which goes through loadCategories to
 * buildSections. buildSections publishes hubItems, indexData and filterData. Navigation arguments
 * go through onPublicationsTabSelected into ProcessFilterArgsCoroutine, which queries
 * FilterRepository and reports its outcome only as PublicationsHubEvent values on events. The
 * nested holders are plain mutable state shared through this object, and the RxJava subscriptions
 * are released in onCleared.
 */
package app.publications.hub

import app.catalog.filter.BaseModel
import android.os.Bundle
import android.os.Parcelable
import app.catalog.Country
import app.catalog.Language
import logging.Logger2
import app.db.CatalogRepository.LOCALSTORE_COLUMNS
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.Newspaper.NewspaperType
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Type
import com.evsanor.nationalpost.android.R
import java.util.Locale
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.catalog2.CatalogService
import app.core.ResourceProvider
import app.featured.FeaturedContentSource
import app.permission.ContextPermissionChecker
import app.settings.FeatureToggles
import app.settings3.SettingsStore
import app.wiring.NotificationPrompt
import com.evsanor.pressreader.android.deeplinking.DeepLinkResolver
import user.trial.BillingTrialSource
import analytics3.AnalyticsTracker
import app.api.TrialEligibilityService
import app.catalog.Category
import app.core.Resource
import app.db.CatalogRepository
import app.di.AppComponent3
import app.dralalia.DalraVanUseCases
import app.events.CatalogItemsEvent
import app.events.CatalogSyncEvent
import app.events.CatalogUpdatedEvent
import app.events.FeaturedInvalidatedEvent
import app.gallery.ServiceCursorHelper
import app.events.ItemsEvent
import app.events.ServicePairEvent
import app.permission.NotificationSource
import app.search2.BrazeCardsRepository
import app.settings3.AppConfig
import branding.CoBrandingConfigurationItem
import branding.NotificationTitlesItem
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import events.AppEvent
import featured.document.dto.DocumentInfo
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import model.LibraryItem
import reactive.ValueRelay
import user.trial.UserTrialEligibility

/**
 * The dependencies are public properties, so any code holding the view model, including the
 * handlers built in init, can use them; FilterHost makes this object the source of the toolbar
 * filter data and the filter button state.
 */
class PublicationsHubViewModel(
    val appConfig: AppConfig,
    val booksRepository: CatalogService,
    val resourcesManager: ResourceProvider,
    val permissionChecker: ContextPermissionChecker,
    val brazeRepository: BrazeCardsRepository,
    val deepLinkResolver: DeepLinkResolver,
    val notificationPrompt: NotificationPrompt,
    val billingTrialSource: BillingTrialSource,
    val featureToggles: FeatureToggles,
    val dalraVanUseCases: DalraVanUseCases,
    val userSettings: SettingsStore,
    val featuredContentRepository: FeaturedContentSource,
) : ViewModel(), FilterHost {
    /**
     * Holds the categories, countries and languages offered by the toolbar filter buttons;
     * buildSections sets it each time a current service exists.
     */
    private val filterData = MutableLiveData<FilterHost.FilterData>()
    override fun getFilterLiveData(): MutableLiveData<FilterHost.FilterData> = filterData

    /** The filter models that the filter buttons post; the screen opens what they ask for. */
    private val uiState = MutableLiveData<BaseModel>()
    /**
     * Nothing in this class writes uiState; the holder is handed out mutable so the posting side
     * can write to it.
     */
    override fun liveState(): MutableLiveData<BaseModel> = uiState

    /**
     * Runs synchronously on the caller's thread. It consumes navigation arguments from the Bundle,
     * builds a chain of catalog filters and emits events for the screen.
     */
    private inner class ProcessFilterArgsCoroutine(
        private val bundle: Bundle,
        private val magazinesTitle: String,
        private val newspapersTitle: String,
    ) {

        /**
         * Everything sits in one try, so an exception at any step (for example a non-numeric
         * document_id) ends processing with no further events; events already sent stay sent.
         */
        fun run() {
            try {
                // For an OEM app the two conditions are exact opposites, so it always gets
                // oem_explorer or oem_home, and only non-OEM apps get default. Here the chosen
                // configuration only decides whether the single-service lookup skips supplements.
                val pubHubCfg: PubHubConfiguration = when {
                    appConfig.appMode.isOemApp && appConfig.navigationOptions.isExplorerEnabled && explorerMode.value != true ->
                        PubHubConfiguration.oem_explorer
                    appConfig.appMode.isOemApp && (!appConfig.navigationOptions.isExplorerEnabled || explorerMode.value == true) ->
                        PubHubConfiguration.oem_home
                    else -> PubHubConfiguration.default
                }

                val filterRepo = repository

                // cid (issue) - explicitly open issue
                val sourceCid: String? = bundle.getString("issue_cid")
                // Each argument is removed once read, so a second call with the same Bundle does
                // not apply it again.
                if (sourceCid != null) {
                    bundle.remove("issue_cid")
                }

                // country / countrycode (optional country parameter)
                val countryCode: String? = bundle.getString("countrycode")
                if (countryCode != null) {
                    bundle.remove("countrycode")
                }

                // region (optional region parameter)
                val region: String? = bundle.getString("region")
                if (region != null) {
                    bundle.remove("region")
                }

                // language (optional language parameter)
                val languageIsoCode: String? = bundle.getString("language_iso_code")
                if (languageIsoCode != null) {
                    bundle.remove("language_iso_code")
                }

                // category (optional category parameter)
                val category: String? = bundle.getString("category")
                if (category != null) {
                    bundle.remove("category")
                }

                // publication type (optional publication type parameter, Newspaper or Magazine)
                val publicationType: String? = bundle.getString("publication_type")
                if (publicationType != null) {
                    bundle.remove("publication_type")
                }

                // query (optional query parameter)
                val query: String? = bundle.getString("search_text")
                if (query != null) {
                    bundle.remove("search_text")
                }

                // filter (optional filter parameter),
                // replaces the options above when it gives results
                val filterParcelable: Parcelable? = bundle.getParcelable("filter")
                if (filterParcelable != null) {
                    bundle.remove("filter")
                }
                // A Parcelable of any other type becomes null here and is ignored, though it was
                // still removed from the Bundle.
                val filter: NewspaperFilter? = filterParcelable as? NewspaperFilter

                // filter parameters sequence
                val filterSequence: Array<String>? = bundle.getStringArray("sequence")
                // The array sets the order of the chain's steps; a missing or empty array falls
                // back to the default order below.
                if (filterSequence != null) {
                    bundle.remove("sequence")
                }

                val documentId: String? = bundle.getString("document_id")
                if (documentId != null) bundle.remove("document_id")

                val filterCollection: MutableList<NewspaperFilter> = mutableListOf()
                val supportedServices = supportedServices()
                var allIssues: List<Newspaper>? = null
                if (supportedServices.isNotEmpty()) {
                    // serviceCount is just the list size, so allIssues is filled only when exactly
                    // one service is supported; it serves the open-the-only-issue case at the end.
                    if (filterRepo.serviceCount(supportedServices) == 1) {
                        val allFilter = createAllFilter()
                        // With no configuration items, firstOrNull gives null, which is not
                        // CidFilter.All, so supplements are skipped; they are kept only when the
                        // first item's cidFilter is CidFilter.All.
                        allFilter.skipSupplements = pubHubCfg.items.firstOrNull()?.cidFilter !is CidFilter.All
                        allFilter.skipSupplementsSelection = pubHubCfg.items.firstOrNull()?.cidFilter !is CidFilter.All
                        allFilter.services = supportedServices
                        allIssues = filterRepo.filter(allFilter, null)
                    }
                }

                if (documentId != null) {
                    val listIndex: String? = bundle.getString("list_index")
                    if (listIndex != null) {
                        bundle.remove("list_index")
                    }
                    if (listIndex != null) {
                        // For example, document_id "42" with list_index "3" sets pageInfo.path to
                        // "document.42.3" before the document load starts; without list_index the
                        // path is left as it was.
                        updateDocumentState(documentId.toInt(), listIndex)
                    }
                    startLayoutsLoading(documentId.toInt())
                }

                // The chain runs only if at least one single option is non-empty; a filter parcel
                // on its own skips it.
                if (!sourceCid.isNullOrEmpty() ||
                    !countryCode.isNullOrEmpty() ||
                    !region.isNullOrEmpty() ||
                    !languageIsoCode.isNullOrEmpty() ||
                    !query.isNullOrEmpty() ||
                    !category.isNullOrEmpty() ||
                    !publicationType.isNullOrEmpty()
                ) {
                    val sequence: Array<String> = if (filterSequence != null && filterSequence.isNotEmpty()) {
                        filterSequence
                    } else {
                        arrayOf(
                            "issue_cid",
                            "countrycode",
                            "region",
                            "language_iso_code",
                            "category",
                            "publication_type",
                            "search_text"
                        )
                    }

                    for (sequenceItem in sequence) {
                        // The first kept step starts from an all filter over the supported
                        // services, and later steps clone the last kept filter, so criteria
                        // accumulate. For example, countrycode "ca" then category "news" yields
                        // [country, country+category] when both select publications. A step that
                        // is skipped or finds nothing is not kept, and the next step clones the
                        // same earlier filter again.
                        val currentFilter: NewspaperFilter? = if (filterCollection.isEmpty()) {
                            createAllFilter().apply {
                                services = supportedServices
                                columns = LOCALSTORE_COLUMNS
                            }
                        } else {
                            filterCollection.last().clone()
                        }

                        // A step that does not apply ends with continue, so its filter is neither
                        // queried nor kept; names in a custom sequence that match no branch are
                        // skipped the same way.
                        when (sequenceItem) {
                            "issue_cid" -> {
                                currentFilter?.cid = sourceCid
                                if (sourceCid.isNullOrEmpty())
                                    continue
                            }
                            "countrycode" -> {
                                if (!countryCode.isNullOrEmpty()) {
                                    // Whitespace and control characters are trimmed and the code
                                    // is lower-cased with Locale.ROOT, so " CA " is looked up as
                                    // "ca"; an unknown code leaves the country unset.
                                    val _countryCode = countryCode.trim { it <= ' ' }.lowercase(Locale.ROOT)
                                    Country.findByIsoCode(_countryCode).let { countryFromISOCode ->
                                        if (countryFromISOCode != null) {
                                            currentFilter?.country = countryFromISOCode
                                            currentFilter?.title = countryFromISOCode.name
                                            currentFilter?.path = "country.${countryFromISOCode.isoCode}"
                                        }
                                    }
                                }
                                // The check is on the filter, so a country already carried over
                                // from an earlier step also lets this step through.
                                if (currentFilter?.country == null)
                                    continue
                            }
                            "region" -> {
                                // With autoResolvingCountry, getCategories returns the regions
                                // whose parent is the filter's current region, which is the top
                                // level while none is set.
                                val categories = repository.getCategories(
                                    filter = currentFilter!!,
                                    autoResolvingCountry = true,
                                    autoResolvingCategory = false
                                )
                                // If there is only one such region, its sub-regions are searched
                                // instead, so a name below a lone top-level region still matches;
                                // the lone region itself is then not a candidate.
                                val _categories = when (categories.size) {
                                    1 -> {
                                        val _filter = currentFilter.clone()
                                        _filter.region = categories[0]
                                        repository.getCategories(
                                            filter = _filter,
                                            autoResolvingCountry = true,
                                            autoResolvingCategory = false
                                        )
                                    }
                                    else -> categories
                                }
                                for (item in _categories) {
                                    // Matches either the name or the id, ignoring case; the first
                                    // match wins.
                                    if (region.equals(item.name, ignoreCase = true) ||
                                        region.equals(item.categoryId, ignoreCase = true)) {
                                        currentFilter.region = item
                                        currentFilter.title = item.displayName
                                        currentFilter.path = "region.${item.slug}"
                                        break
                                    }
                                }
                                if (currentFilter.region == null)
                                    continue
                            }
                            "language_iso_code" -> {
                                if (!languageIsoCode.isNullOrEmpty()) {
                                    // The code is not checked against the catalog here; only the
                                    // query at the end of the step drops a language with no
                                    // publications.
                                    Language("", languageIsoCode.trim { it <= ' ' }).let { language ->
                                        currentFilter!!.language = language
                                        currentFilter.title = language.displayName
                                        currentFilter.path = "language.${language.isoCode}"
                                    }
                                }
                                if (currentFilter?.language == null)
                                    continue
                            }
                            "category" -> {
                                if (!category.isNullOrEmpty()) {
                                    // Categories are looked up across the whole catalog, not just
                                    // the chain's selection; a category with no publications in
                                    // the current selection is then dropped by the empty-result
                                    // check.
                                    for (item in repository.getCategories(
                                        filter = createAllFilter(),
                                        autoResolvingCountry = false,
                                        autoResolvingCategory = false
                                    )) {
                                        if (category.equals(item.name, ignoreCase = true) ||
                                            category.equals(item.categoryId, ignoreCase = true)) {
                                            currentFilter?.category = item
                                            currentFilter?.title = item.displayName
                                            currentFilter?.path = "category.${item.slug}"
                                            break
                                        }
                                    }
                                }
                                if (currentFilter?.category == null)
                                    continue
                            }
                            "publication_type" -> {
                                if (publicationType.isNullOrEmpty())
                                    continue
                                // Only "magazines" or "newspapers" in any case apply; the titles
                                // come from the caller.
                                when {
                                    publicationType.equals("magazines", ignoreCase = true) -> {
                                        currentFilter?.type = NewspaperType.Magazine
                                        currentFilter?.title = magazinesTitle
                                        currentFilter?.path = "magazines"
                                    }
                                    publicationType.equals("newspapers", ignoreCase = true) -> {
                                        currentFilter?.type = NewspaperType.Newspaper
                                        currentFilter?.title = newspapersTitle
                                        currentFilter?.path = "newspapers"
                                    }
                                    else -> {
                                        continue
                                    }
                                }
                            }
                            "search_text" -> {
                                currentFilter?.filterKeyword = query
                                if (query.isNullOrEmpty())
                                    continue
                            }
                            else -> {
                                continue
                            }
                        }
                        // Each applied step costs one catalog query, and only a filter that
                        // selects at least one publication is kept.
                        val result = filterRepo.filter(currentFilter!!, null)
                        if (result.isNotEmpty())
                            filterCollection.add(currentFilter)
                    }
                }

                // A filter parcel discards every filter built above, even when its own query finds
                // nothing, in which case the collection stays empty.
                if (filter != null) {
                    filterCollection.clear()
                    val result = filterRepo.filter(filter, null)
                    if (result.isNotEmpty())
                        filterCollection.add(filter)
                }

                if (filterCollection.isNotEmpty()) {
                    // One event goes out per kept filter, in the order kept, so a chain of
                    // narrower filters reaches the screen from broad to narrow.
                    for (currentFilter in filterCollection) {
                        val keyword = currentFilter.filterKeyword
                        when {
                            // A keyword search is sent with a fresh all filter that holds only the
                            // keyword; the chain's other criteria are not passed on.
                            !keyword.isNullOrEmpty() -> {
                                val allFilter = createAllFilter()
                                allFilter.filterKeyword = keyword
                                sendEvent(PublicationsHubEvent.OnSearchClicked(allFilter))
                            }
                            // Without a cid the filter opens as a list; with one, the order for
                            // that cid opens.
                            currentFilter.cid.isNullOrEmpty()
                            -> sendEvent(PublicationsHubEvent.OnFilterClicked(currentFilter))
                            else -> currentFilter.cid?.run {
                                sendEvent(PublicationsHubEvent.OpenOrder(currentFilter, this))
                            }
                        }
                    }
                } else if (allIssues != null && allIssues.size == 1 &&
                    appConfig.publicationsHub.openFirstResultIfPossible) {
                    // Reached only when nothing was kept, exactly one service is supported, it has
                    // exactly one issue and the configuration allows it; filter here is the parcel
                    // filter or null.
                    allIssues[0].cid.run {
                        val date = allIssues[0].date
                        sendEvent(PublicationsHubEvent.OpenOrder(filter, this, date))
                    }
                }

            } catch (ex: Exception) {
                // Errors are only logged; the screen gets no event for them.
                Logger2.tag("PublicationsHubVM")
                Logger2.d(ex)
            }
        }
    }

    // The hub's state and work, as its helpers (this package), its screen
    // (app.publications.ui.PublicationsHomeFragment) and its adapter (HubItemAdapter) use them.

    /** One-off effects for the screen; HubViewEffectCollector collects [events]. */
    sealed class PublicationsHubEvent {
        class OnFilterClicked(val data: NewspaperFilter) : PublicationsHubEvent()
        class OnSearchClicked(val data: NewspaperFilter) : PublicationsHubEvent()
        /**
         * The filter chain sends it without a date; the single-issue case passes that issue's date
         * and may pass a null filter.
         */
        class OpenOrder(val filter: NewspaperFilter?, val cid: String, val date: Date? = null) : PublicationsHubEvent()
        class OpenDocument(val document: DocumentInfo.DocumentData) : PublicationsHubEvent()
        /** [link] is the parsed deep link; without one the raw [url] opens in a viewer. */
        class OpenDeepLink(val url: String, val link: DeepLinkItem?) : PublicationsHubEvent()
        /**
         * lookupProduct always sends false for showPurchasedDialog.
         */
        class OpenProduct(val productId: String, val showPurchasedDialog: Boolean) : PublicationsHubEvent()
        class OpenFreeTrial(val eligible: Boolean, val isPremium: Boolean) : PublicationsHubEvent()
        class RequestPermissions(val permissions: List<NotificationSource>) : PublicationsHubEvent()
        class MirovikStatusChanged(val status: LibraryItem?) : PublicationsHubEvent()
    }

    /** The filters of the local store and the newspapers they select. */
    class LocalStoreFilters(val filter: NewspaperFilter, val newspapers: List<Newspaper>)

    /** What the hub can show, as the app's configuration and the current service allow it. */
    class FeatureFlags {
        /**
         * Within this class only lastStatus is written, by setMirovikRepository; the other flags
         * keep their defaults here.
         */
        var localStoreSupported = false
        val localStoreFeature = LocalStoreFeature()
        var lastStatus: LibraryItem? = null
        var isRefreshingMetadata = false
    }

    class LocalStoreFeature {
        /**
         * Starts false; isEnabled only reads it.
         */
        var enabled = false
        fun isEnabled(): Boolean = enabled
    }

    /** The screen's title and the path of the page it shows. */
    class PageInfo(var title: String = "", var path: String = "")

    /** The category that the hub's category row marks as selected. */
    class CategoryStore {
        var selectedCategory: String? = null
    }

    /** The subscriptions of the trial eligibility checks, released with the screen's view. */
    class TrialEligibilityDelegate {
        /**
         * Disposed in onCleared; a disposed CompositeDisposable disposes anything added later at
         * once.
         */
        val disposables = CompositeDisposable()
    }

    /** The catalog queries the deep-link filters run (ProcessFilterArgsCoroutine). */
    class FilterRepository {
        /**
         * Fetched from AppComponent3 on every access, so it follows whatever catalog the component
         * currently provides.
         */
        private val catalog: CatalogRepository
            get() = AppComponent3.current().getBookDb()

        /**
         * Counts list entries, not distinct services in the catalog.
         */
        fun serviceCount(services: List<Service>): Int = services.size

        /**
         * The emitter is passed through to the catalog load; every call in this class passes null.
         */
        fun filter(filter: NewspaperFilter, emitter: ObservableEmitter<*>?): List<Newspaper> =
            catalog.loadNewspapers(filter, emitter)

        /**
         * The regions (autoResolvingCountry) or the categories of the publications the filter
         * selects, each once; with a region in the filter, the regions under it.
         */
        fun getCategories(
            filter: NewspaperFilter,
            autoResolvingCountry: Boolean,
            autoResolvingCategory: Boolean
        ): List<Category> {
            // LinkedHashSet drops repeats while keeping the order in which the publications' lists
            // first name them.
            val all = LinkedHashSet<Category>()
            for (newspaper in filter(filter, null)) {
                // A publication whose list is null adds nothing.
                val list = if (autoResolvingCountry) newspaper.regions else newspaper.categories
                list?.let { all.addAll(it) }
            }
            // Only the region result is narrowed by parent: with no region in the filter, parent
            // == null keeps the top-level regions. Categories come back unnarrowed.
            return if (autoResolvingCountry) all.filter { it.parent == filter.region } else all.toList()
        }
    }

    /**
     * No replay and room for 16 undelivered events: tryEmit drops an event when nobody collects,
     * and fails and drops it once 16 are waiting on a slow collector.
     */
    private val effects = MutableSharedFlow<PublicationsHubEvent>(extraBufferCapacity = 16)
    val events: Flow<PublicationsHubEvent> = effects

    /**
     * The only FilterRepository instance; the filter chain and buildSections query the catalog
     * through it.
     */
    val repository = FilterRepository()
    val featureFlags = FeatureFlags()
    val pageInfo = PageInfo()
    val categoryStore = CategoryStore()
    val trialEligibilityDelegate = TrialEligibilityDelegate()
    /**
     * Holds the app-event subscriptions from init; its size also serves as the already-initialised
     * check.
     */
    val disposables = CompositeDisposable()
    /**
     * Looked up from AppComponent3 on every access.
     */
    val pressCatalog: AnalyticsTracker
        get() = AppComponent3.current().analyticsTracker

    /**
     * Starts Idle; reload marks it Loading with the previous list kept as data, and buildSections
     * replaces it with Success, or with Idle when there is no service.
     */
    val hubItems = MutableLiveData<Resource<List<HubItemView<*>>>>(Resource.Idle(false))
    val currentServiceLive = MutableLiveData<HubFilters.Content>()
    val isLoading = MutableLiveData(false)
    /**
     * The same object as isLoading, exposed without setters.
     */
    val isRefreshing: LiveData<Boolean> = isLoading
    /**
     * Starts false; isOemExplore and the configuration choice in the filter chain both read it and
     * treat null like false.
     */
    val explorerMode = MutableLiveData(false)
    val navigateTo = MutableLiveData<NewspaperFilter>()
    /**
     * buildSections sets it to the same list as hubItems; it stays null until the first build with
     * a service.
     */
    val indexData = MutableStateFlow<List<HubItemView<*>>?>(null)
    val syncContext = MutableStateFlow<Service?>(null)
    /**
     * Keeps the latest column count and replays it to each new subscriber; nothing in this class
     * pushes to it.
     */
    private val columnCount = BehaviorSubject.create<Int>()

    var localStoreFilters: Resource<LocalStoreFilters> = Resource.Idle(false)
    var lastQuery: String? = null
    /**
     * buildSections reads it: a failed or still-null result adds no DalraVan section.
     */
    var dalraVanResult: Result<CoBrandingConfigurationItem>? = null
    var hotspotResult: Result<NotificationTitlesItem>? = null
    var brazeCards: List<Any?> = emptyList()
    var hasLocalStore = false
    var hasHotspot = false
    /**
     * reload clears it; nothing in this class sets it to true.
     */
    var pendingRefresh = false
    var isTablet = false
    /**
     * loadCategories stores it, and reload passes the stored value back in.
     */
    var booksAvailable = false

    /** The OEM app's explore tab (with the explorer on, home and explore are two screens). */
    val isOemExplore: Boolean
        get() = appConfig.appMode.isOemApp && explorerMode.value != true

    /**
     * Never suspends; the drop rules on effects apply.
     */
    fun sendEvent(event: PublicationsHubEvent) {
        effects.tryEmit(event)
    }

    fun getColumnCountSubject(): BehaviorSubject<Int> = columnCount

    /** Subscribes the hub to the app's events and starts its loads. */
    fun init() {
        // Makes init a one-time call: once any subscription exists, a later call returns at once.
        if (disposables.size() > 0) return
        val relay = ValueRelay.DEFAULT
        // A new handler object is built for each event. The first four streams run on the thread
        // the relay emits on, and the last three are moved to the main thread.
        disposables.add(relay.flowOf(ServicePairEvent::class.java).subscribe { ClearAndRefreshHandler(this).invoke(it) })
        disposables.add(relay.flowOf(ItemsEvent::class.java).subscribe { RefreshOnEventLambda(this).invoke(it) })
        disposables.add(relay.flowOf(CatalogItemsEvent::class.java).subscribe { ProvideItemsHandler(this).invoke(it) })
        disposables.add(relay.flowOf(AppEvent::class.java).subscribe { PersonalizationLocalStoreHandler(this).invoke(it) })
        disposables.add(relay.flowOf(CatalogSyncEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { ReloadAfterEventLambda(this).invoke(it) })
        disposables.add(relay.flowOf(CatalogUpdatedEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { ReloadAfterEventLambda2(this).invoke(it) })
        disposables.add(relay.flowOf(FeaturedInvalidatedEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { ReloadOnResultHandler(this).invoke(it) })
        // The three loaders run in viewModelScope and are cancelled when the view model is
        // cleared. reload below does not wait for them, so the first build can lack what they
        // load.
        viewModelScope.launch { AddDalraVanSectionJob(this@PublicationsHubViewModel).invoke() }
        viewModelScope.launch { AddFeaturedByHotSpotSectionJob(this@PublicationsHubViewModel).invoke() }
        viewModelScope.launch { BrazeCardsLoader(this@PublicationsHubViewModel).load() }
        reload()
    }

    /** Loads the hub again from the catalog. */
    fun reload() {
        pendingRefresh = false
        // LiveData.setValue must run on the main thread, so reload and buildSections must be
        // called there; the previous list stays as data so the screen can keep showing it.
        hubItems.value = Resource.Loading(hubItems.value?.data)
        loadCategories(booksAvailable)
    }

    /** Reads the catalog's categories for the hub's rows, then rebuilds the sections. */
    fun loadCategories(booksAvailable: Boolean) {
        this.booksAvailable = booksAvailable
        buildSections()
    }

    /**
     * Builds the hub's sections from what has loaded: the co-branding banner, the featured
     * (hotspot) titles and the cards, then the publications of the current service.
     */
    fun buildSections() {
        // Without a current service the hub shows nothing and stops loading, and filterData keeps
        // its last value.
        val service = currentService()
        if (service == null) {
            hubItems.value = Resource.Idle(false)
            isLoading.value = false
            return
        }
        val filter = createAllFilter().apply { setService(service) }
        val newspapers = repository.filter(filter, null)
        // The toolbar's filter buttons offer the catalog's categories, countries and languages.
        val catalog = AppComponent3.current().getBookDb()
        // Categories and countries come from the catalog's local-store lists for the same filter;
        // languages come from the loaded publications, skipping nulls and repeats.
        filterData.value = FilterHost.FilterData(catalog.listCategoriesForLocalStore(filter),
            catalog.listCountriesForLocalStore(filter), newspapers.mapNotNull { it.language }.distinct(), null, null)
        val items = ArrayList<HubItemView<*>>()
        // Sections go in this order: DalraVan when its result succeeded, featured, then all
        // publications; a query that finds nothing adds no section.
        dalraVanResult?.getOrNull()?.let { items.add(HubItemView.DalraVan(it)) }
        // The hub configuration's "recommended" section: the catalog's featured titles, in the
        // catalog's featured order.
        if (PubHubConfiguration.pubHubConfiguration.items.any { it.type == Type.Recommended }) {
            // The check reads the shared pubHubConfiguration, not the per-call configuration
            // chosen in ProcessFilterArgsCoroutine.
            val featuredFilter = NewspaperFilter(NewspaperFilter.FilterMode.Featured,
                AppComponent3.current().appContext.getString(R.string.featured_publications),
                NewspaperFilter.SortOrder.FeaturedOrder, path = "featured").apply {
                setService(service)
                skipSupplements = true
            }
            val featured = repository.filter(featuredFilter, null)
            if (featured.isNotEmpty()) {
                items.add(HubItemView.FeaturedPublications(featured.map { HubItem.Newspaper(it) }, true, featuredFilter))
            }
        }
        if (newspapers.isNotEmpty()) {
            items.add(HubItemView.PublicationsSection(newspapers.map { HubItem.Newspaper(it) }, true, filter))
        }
        // hubItems and indexData receive the same list object.
        hubItems.value = Resource.Success(items, false)
        indexData.value = items
        isLoading.value = false
    }

    /** Opens the filter, order or search that the navigation arguments name (deep links). */
    fun onPublicationsTabSelected(args: Bundle, magazinesTitle: String, newspapersTitle: String) {
        // Runs synchronously, so its catalog queries run on the caller's thread, and results come
        // back only through events.
        ProcessFilterArgsCoroutine(args, magazinesTitle, newspapersTitle).run()
    }

    fun onLocationPermissionResult() {
        // Rebuilds from the catalog without the Loading state that reload sets first.
        buildSections()
    }

    fun lookupProduct(productId: String) {
        sendEvent(PublicationsHubEvent.OpenProduct(productId, false))
    }

    /** Asks the server whether the user may start the trial; ResultHandler opens what follows. */
    fun getSelectEditionDetails() {
        // The current service may be null when passed in. Only the result's eligible flag is kept,
        // and the second UserTrialEligibility argument is always false here. The subscription ends
        // when the view model is cleared.
        trialEligibilityDelegate.disposables.add(
            TrialEligibilityService.fetchTrialEligibility(currentService())
                .map { UserTrialEligibility(it.eligible, false) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { eligibility -> ResultHandler(this).invoke(eligibility) }
        )
    }

    fun setMirovikRepository(status: LibraryItem?) {
        // Only stores the status; no event is sent.
        featureFlags.lastStatus = status
    }

    /**
     * Read fresh from the service manager on every call.
     */
    private fun supportedServices(): List<Service> =
        AppComponent3.current().getServiceManager().getServiceList()

    private fun updateDocumentState(documentId: Int, listIndex: String) {
        pageInfo.path = "document.$documentId.$listIndex"
    }

    private fun startLayoutsLoading(documentId: Int) {
        // Launched in viewModelScope, so the document load is cancelled together with the view
        // model.
        viewModelScope.launch { OpenDocumentCoroutine(this@PublicationsHubViewModel, documentId).run() }
    }

    override fun onCleared() {
        // The framework cancels viewModelScope itself; only the RxJava subscriptions need
        // releasing here.
        disposables.dispose()
        trialEligibilityDelegate.disposables.dispose()
    }

    companion object {
        /**
         * JvmStatic lets Java call these as static methods; getCurrentService is the same lookup
         * under a getter-style name.
         */
        @JvmStatic
        fun currentService(): Service? = ServiceCursorHelper.currentService()

        @JvmStatic
        fun getCurrentService(): Service? = currentService()
    }
}
