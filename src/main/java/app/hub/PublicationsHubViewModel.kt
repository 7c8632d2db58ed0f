package app.hub

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.Resource
import app.core.ResourceProvider
import app.collections.viewmodel.CollectionsViewModel
import app.di.AppComponent3
import app.publication.PublicationData
import app.search2.LatestIssuesRepository
import app.settings3.AppConfig
import app.settings3.SettingsStore
import app.wiring.NotificationPrompt
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.core.catalog.createFavoritesFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The home screen's publications hub: the current service's publications (the user's own when
 * [pendingFavorites] is set, otherwise all of them) with their latest issues, and the state of
 * the home screen around them (sheet, RSS channels, navigation events).
 */
class PublicationsHubViewModel(
    val resourceProvider: ResourceProvider,
    val showPermissionUseCase: NotificationPrompt,
    val userSettings: SettingsStore,
) : ViewModel() {

    enum class SheetState { None, Opened, Closed }

    /** Default sorts by the catalog order; Date puts the first publication last and sorts the others by date. */
    enum class LayoutMode { Default, Date, Alternative }

    val appConfiguration: AppConfig
        get() = AppComponent3.current().getAppConfiguration()

    /** Subscriptions that live as long as the view model. */
    val subscriptions = CompositeDisposable()

    /** Subscriptions of the current load; cleared when the hub resets. */
    val disposables = CompositeDisposable()

    val hubState = MutableLiveData<Resource<PublicationData>>(Resource.Idle(false))
    val navigationEvents = MutableLiveData<ScreenState>()
    val issueCount = MutableLiveData<Int>()
    val rssFeedState = MutableLiveData<Resource<List<String>>>(Resource.Idle(false))
    val showNoFeed = MutableLiveData<Boolean>()

    val paginator = LatestIssuesRepository()

    var hasFavoritesFilter: Boolean? = null
    var pendingFavorites: Boolean? = null
    var sheetState = SheetState.None
    var title: String? = null
    var latestIssuesMode = false
    var layoutMode = LayoutMode.Default
    var showAll = false
    var lastPublication: Newspaper? = null

    /** The collection the multi-RSS home shows (its pager's current page). */
    var collection: Collection? = null

    /** The multi-RSS home's tabs: the home's configured collections, loaded on first use. */
    val collectionsViewModel by lazy { CollectionsViewModel(resourceProvider, appConfiguration).also { it.fetchCollections() } }

    fun getHubMode(): AppConfig.NewsFeedApi = appConfiguration.oemBuildParams.newsFeedApi

    /** The hub lists the user's own publications, which can be edited. */
    fun isEditButtonVisible(): Boolean = pendingFavorites == true

    /**
     * Loads the publications of the current service into [hubState], then their latest issues.
     * Without a current service the hub stays idle.
     */
    fun refreshHub() {
        val service: Service? = AppComponent3.current().serviceManager.currentService
        if (service == null) {
            hubState.value = Resource.Idle(false)
            return
        }
        val filter = if (pendingFavorites == true) {
            createFavoritesFilter(listOf(service))
        } else {
            createAllFilter().apply { setService(service) }
        }
        val previous = hubState.value?.data ?: PublicationData()
        hubState.value = Resource.Loading(previous)
        disposables.add(
            AppComponent3.current().getBookDb().loadNewspapers(filter)
                .firstOrError()
                .map { newspapers -> NewspaperListLoader(this, newspapers, filter).call() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    // One publication opens its issues; several open the publications list.
                    showNoFeed.value = data.newspapers.size > 1
                    HubCatalogLoader(this).invoke(data)
                }, { error ->
                    hubState.value = Resource.Error(error.message ?: "", true, previous)
                })
        )
    }

    /** Pull to refresh: the issues are requested again. */
    fun onForceRefresh() {
        paginator.clear()
        refreshHub()
    }

    fun resetAndReload() {
        disposables.clear()
        paginator.clear()
        hubState.value = Resource.Idle(false)
        refreshHub()
    }

    /**
     * The RSS channels the home feed shows, as the user chose them.
     */
    fun loadRssFeed() {
        val channels = userSettings.preferences.getStringSet(RSS_CHANNELS_KEY, null)
        rssFeedState.value = Resource.Success(channels?.toList() ?: emptyList(), false)
    }

    /**
     * The latest issues of one publication of the user's hub (key: service and cid).
     */
    fun onNewspapersLoaded(result: Resource<List<Newspaper>>, key: Pair<Service, String>) {
        val data = hubState.value?.data ?: return
        when (result) {
            is Resource.Success -> {
                data.latestIssues[key.second] = result.data.map { HubItem.Newspaper(it, !latestIssuesMode) }
                result.data.firstOrNull()?.let { lastPublication = it }
                issueCount.value = data.latestIssues.values.sumOf { it.size }
                hubState.value = Resource.Success(data, false)
            }
            is Resource.Error -> hubState.value = Resource.Error(result.message, result.recoverable, data)
            else -> {}
        }
    }

    /**
     * The latest issues of all the hub's publications, loaded in one request.
     */
    fun onHubLoaded(result: Resource<List<Newspaper>>) {
        val data = hubState.value?.data ?: return
        when (result) {
            is Resource.Success -> {
                data.issues = result.data.map { HubItem.Newspaper(it, !latestIssuesMode) }
                result.data.firstOrNull()?.let { lastPublication = it }
                issueCount.value = data.issues.size
                hubState.value = Resource.Success(data, false)
            }
            is Resource.Error -> hubState.value = Resource.Error(result.message, result.recoverable, data)
            else -> {}
        }
    }

    override fun onCleared() {
        subscriptions.dispose()
        disposables.dispose()
        paginator.clear()
    }

    companion object {
        const val RSS_CHANNELS_KEY = "home_rss_channels"
    }
}
