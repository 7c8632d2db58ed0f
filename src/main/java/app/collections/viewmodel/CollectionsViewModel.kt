package app.collections.viewmodel

import android.text.format.DateUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.activity.CollectionList
import app.api.CollectionRequests
import app.api.fetchProfileCollections
import social.ArticleCollectionsRepository
import social.JsonFileWriter
import app.cache.CacheReader
import app.core.Resource
import app.core.ResourcesManager
import app.di.AppContext
import app.gallery.ServiceCursorHelper
import app.settings3.AppConfig
import text.isNotBlankOrNull
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.Single
import com.google.gson.JsonElement
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Class: CollectionsViewModel
 * Description: ViewModel for the Collections screen.
 *
 * @property resourcesManager Resource manager for accessing application resources
 * @property appConfiguration Application configuration settings
 */
class CollectionsViewModel(
    val resourcesManager: ResourcesManager,
    val appConfiguration: AppConfig
) : ViewModel() {

    /**
     * Also serves as the "already initialized" flag, since initialize runs only while it is null.
     */
    var catalogId: String? = null
    var title: String? = null
    var collections: List<Collection>? = null

    /**
     * Holds both subscriptions and is disposed when the ViewModel is cleared.
     */
    val disposables = CompositeDisposable()

    /**
     * Lazily initialized catalog service instance.
     */
    val catalogService by lazy { AppContext.current()!!.bookDb }

    /**
     * Boolean flag indicating whether the filter is enabled by default.
     */
    val filterEnabled: Boolean = appConfiguration.home.filterEnabledByDefault

    /**
     * LiveData containing the current state of the catalog.
     */
    val catalogState = MutableLiveData<Resource<Newspaper>>()

    /**
     * LiveData holding the state of the collections.
     */
    val collectionsState = MutableLiveData<Resource<CollectionList>>()

    /**
     * Both states start as Idle, because fetchCollections only starts from Idle.
     */
    init {
        collectionsState.value = Resource.Idle(false)
        catalogState.value = Resource.Idle(false)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Creates a Single for the collections.
     * Without a profile the configured collections are loaded, from a cache that is kept for an hour.
     * @param service   Service object.
     * @param profile   Id to get the collection list for.
     * @return Single of the collections list, observed on the main thread.
     */
    fun createCollectionsSource(
        service: Service,
        profile: String?
    ): Single<CollectionList> {
        // An empty profile is treated like null and loads the configured collections.
        val source = if (profile.isNullOrEmpty().not()) {
            fetchProfileCollections(service, profile!!)
        } else {
            val repository = AppContext.current()!!.articleCollectionsRepository
            val collectionsId = appConfiguration.home.collectionsId
            // The cache is keyed by collections id, so each configuration gets its own file.
            val cacheName = "collections_temporary_cache_$collectionsId"
            // A cache written less than an hour ago is reused; after that the network is asked
            // again.
            val cache = if (ArticleCollectionsRepository.isCacheFresh(
                    DateUtils.HOUR_IN_MILLIS,
                    cacheName
                )
            ) {
                // Only network results are written back, so reading the cache never extends its
                // age.
                Single.fromCallable(CacheReader(1, cacheName))
            } else {
                (CollectionRequests.getCollectionsForUser(service, collectionsId) as Single<JsonElement>)
                    .doOnSuccess(JsonFileWriter(repository, true, cacheName))
            }

            // Filtering and mapping run on both the cached and the fresh JSON, so a change in
            // layout mode applies without refetching.
            cache.map(ParseCollectionsHandler(this))
                .map(CollectionListMapper(this))
        }

        // Work runs on the io scheduler and results arrive on the main thread, where
        // LiveData.value may be set.
        return source.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Initializes the ViewModel with the provided catalog information.
     * @param cid catalog Id.
     * @param catalogTitle catalog title.
     * @param collections List of collections.
     */
    fun initialize(cid: String, catalogTitle: String?, collections: List<Collection>?) {
        // Later calls are ignored, which keeps rotation or re-entry from refetching.
        if (this.catalogId == null) {
            this.catalogId = cid
            this.collections = collections
            this.title = catalogTitle

            // A blank or empty cid skips the catalog fetch, and catalogState stays Idle.
            if (appConfiguration.home.hideCatalog.not() && cid.isNotBlankOrNull()) {
                val filter = createAllFilter()
                filter.cid = this.catalogId

                catalogState.value = Resource.Loading()

                val source =
                    catalogService.loadNewspapers(filter).observeOn(AndroidSchedulers.mainThread())
                // The error consumer uses kind 0, so it forwards the throwable to
                // CatalogErrorHandler.
                val disposable = source.subscribe(
                    FirstCatalogHandler(this),
                    ResultConsumer(0, CatalogErrorHandler(this))
                )
                disposables.add(disposable)
            }

            // Both title and collections are needed to skip the network; if either is missing, a
            // fetch runs.
            if (!(this.title != null && this.collections != null)) {
                fetchCollections()
            } else {
                val collectionList = CollectionList(this.collections!!)
                // Here the page token holds the title instead of the collections id.
                collectionList.nextPageToken = this.title
                collectionsState.value = Resource.Success(collectionList, false)
            }
        }
    }

    /**
     * Fetches the collections and updates the collections state.
     */
    fun fetchCollections() {
        val service = ServiceCursorHelper.currentService()
        // Skipped when there is no current service or when a load has already started or finished.
        if (service != null && collectionsState.value is Resource.Idle) {
            collectionsState.value = Resource.Loading()

            // catalogId doubles as the profile id; it is always set before this runs from
            // initialize.
            val source = createCollectionsSource(service, catalogId)
            val disposable = source.subscribe(
                CollectionsSuccessHandler(this),
                CollectionsErrorHandler(this)
            )
            disposables.add(disposable)
        }
    }
}
