/*
 * Holds three LiveData states for a collection screen and fills two of them through chained RxJava
 * requests. init stores the selected collection and catalog id, then loadCollections looks up the
 * owner of the current service and publishes that owner's profile id to collectionState. If the
 * configuration is not premium, it then fetches that profile's collections, drops the selected one
 * and publishes the rest to collectionsState. Both subscriptions share one CompositeDisposable
 * that onCleared disposes, and catalogState is written from its Idle start by ErrorToLiveDataI and
 * FirstItemHandler.
 */
package app.collections2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.activity.CollectionList
import app.api.CollectionRequests
import app.api.fetchOwner
import app.core.Resource
import app.core.ResourceProvider
import app.di.AppContext
import app.gallery.ServiceCursorHelper
import app.support.ErrorMapper
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import userprofile.UserProfile

class CollectionsViewModel(val resourcesManager: ResourceProvider) : ViewModel() {
    var selectedCollection: Collection? = null
    var currentQuery: String? = null

    /**
     * Disposing this in onCleared cancels pending requests, so no callback writes to the LiveData
     * after the ViewModel is cleared.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * The value is computed on first access, and the !! throws if there is no current AppContext
     * at that moment.
     */
    val lazyHolder = lazy {
        AppContext.current()!!.bookDb
    }
    val catalogState = MutableLiveData<Resource<Newspaper>>()

    val collectionState = MutableLiveData<Resource<String>>()
    val collectionsState = MutableLiveData<Resource<CollectionList>>()

    /**
     * Every state starts as Idle, which loadCollections checks before it starts a request.
     */
    init {
        catalogState.setValue(Resource.Idle(false))
        collectionState.setValue(Resource.Idle(false))
        collectionsState.setValue(Resource.Idle(false))
    }

    companion object {
        /**
         * Read fresh on each call, so a change in settings is seen by the next load.
         */
        fun isPremium(): Boolean = AppContext.current()!!.appConfiguration.settings.isPremium
    }

    override fun onCleared() {
        this.disposables.dispose()
    }

    /**
     * Shows [collection] of the catalog [cid]; the profile whose collections are listed is the
     * current service's owner, which loadCollections looks up ([profileId] names the same one).
     */
    fun init(collection: Collection, cid: String?, profileId: String?) {
        selectedCollection = collection
        currentQuery = cid
        // A second init call after a load has started stores the new values but requests nothing,
        // because collectionState is no longer Idle.
        loadCollections()
    }

    fun loadCollections() {
        // With no current service nothing happens and collectionState stays Idle, so a later call
        // can still start the load.
        ServiceCursorHelper.currentService()?.let { newspaperService ->
            // Only start once, while nothing has been requested yet
            if (this.collectionState.getValue() is Resource.Idle) {
                this.collectionState.setValue(Resource.Loading())
                // A null catalog id is sent as an empty query.
                val query = this.currentQuery ?: ""

                // The work runs on the io scheduler and the results are delivered on the main
                // thread.
                val userRequest = fetchOwner(newspaperService, query)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                this.disposables.add(userRequest.subscribe({ newspaperUser: UserProfile ->
                    val newspaperUserProfileId = newspaperUser.profileId
                    // Set before the collections request, so observers get the owner id even when
                    // the premium check skips the list.
                    this@CollectionsViewModel.collectionState.setValue(Resource.Success(newspaperUserProfileId, false))
                    // For premium configurations collectionsState stays Idle.
                    if (!isPremium()) {
                        val collectionsRequest = (CollectionRequests.getCollectionsForUser(newspaperService, newspaperUserProfileId) as io.reactivex.Single<com.google.gson.JsonElement>)
                            .map(JsonArrayMapper.INSTANCE)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        this@CollectionsViewModel.disposables.add(collectionsRequest.subscribe({ collectionList: CollectionList ->
                            // Leave the currently selected collection out of the list
                            var index = 0
                            while (index < collectionList.size) {
                                if (collectionList[index].id == this@CollectionsViewModel.selectedCollection?.id) {
                                    collectionList.removeAt(index)
                                    break
                                }
                                index++
                            }
                            // The owner's profile id is carried along in the list's nextPageToken.
                            collectionList.nextPageToken = newspaperUserProfileId
                            this@CollectionsViewModel.collectionsState.setValue(
                                Resource.Success(collectionList, false))
                        }, { th: Throwable ->
                            this@CollectionsViewModel.collectionsState.setValue(
                                ErrorMapper.toError(th, this@CollectionsViewModel.resourcesManager))
                        }))
                    }
                }, CommentsConsumer(0) { th: Throwable ->
                    this@CollectionsViewModel.collectionState.setValue(
                        ErrorMapper.toError(th, this@CollectionsViewModel.resourcesManager))
                }))
            }
        }
    }
}
