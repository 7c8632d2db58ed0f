package app.collections2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.actions.ResponseMapper
import app.actions.SingleConsumer
import app.activity.CollectionList
import app.api.CollectionRequests
import app.api.MapFunction2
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
     * Every subscription started here is added to this container so onCleared can dispose them
     * together.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * The lazy holder reads bookDb only on first access.
     */
    val lazyHolder = lazy {
        AppContext.current.bookDb
    }
    val catalogState = MutableLiveData<Resource<Newspaper>>()

    val collectionState = MutableLiveData<Resource<String>>()
    val collectionsState = MutableLiveData<Resource<CollectionList>>()

    /**
     * All three states start Idle; loadCollections relies on collectionState being Idle to start.
     */
    init {
        catalogState.setValue(Resource.Idle(false))
        collectionState.setValue(Resource.Idle(false))
        collectionsState.setValue(Resource.Idle(false))
    }

    companion object {
        fun isPremium(): Boolean = AppContext.current!!.appConfiguration.settings.isPremium
    }

    override fun onCleared() {
        this.disposables.d()
    }

    fun loadCollections() {
        // Without a current service nothing is requested and every state stays as it is.
        ServiceCursorHelper.currentService()?.let { newspaperService ->
            // Only start once, while nothing has been requested yet
            if (this.collectionState.getValue() is Resource.Idle) {
                this.collectionState.setValue(Resource.Loading())
                // A null query is sent as an empty string.
                val query = this.currentQuery ?: ""

                // Work runs on the scheduler from io.reactivex.schedulers.Schedulers and results are delivered on the one from
                // io.reactivex.android.schedulers.AndroidSchedulers.
                val userRequest = fetchOwner(newspaperService, query)
                    .s(io.reactivex.schedulers.Schedulers.c)
                    .l(io.reactivex.android.schedulers.AndroidSchedulers.a())

                val userConsumer = SingleConsumer(1) { newspaperUser: UserProfile ->
                    val newspaperUserProfileId = newspaperUser.profileId
                    // The profile id becomes the success value even when no collection list is
                    // fetched.
                    this@CollectionsViewModel.collectionState.setValue(Resource.Success(newspaperUserProfileId, false))
                    // Premium users never fetch collections, so collectionsState stays Idle for
                    // them.
                    if (!isPremium()) {
                        val collectionsRequest = mu.r_2(
                            CollectionRequests.getCollectionsForUser(newspaperService, newspaperUserProfileId),
                            MapFunction2(2, JsonArrayMapper.INSTANCE)
                        )
                            .s(io.reactivex.schedulers.Schedulers.c)
                            .l(io.reactivex.android.schedulers.AndroidSchedulers.a())
                        val collectionsObserver = gu.g_2(ObserverConsumer(0) { collectionList: CollectionList ->
                            // Leave the currently selected collection out of the list
                            var index = 0
                            // Only the first entry matching the selected collection's id is
                            // removed; with nothing selected the id is compared against null.
                            while (index < collectionList.size) {
                                if (collectionList[index].getID() == this@CollectionsViewModel.selectedCollection?.getID()) {
                                    collectionList.removeAt(index)
                                    break
                                }
                                index++
                            }
                            // The profile id is stored as the next page token for later page
                            // requests.
                            collectionList.setNextPageToken(newspaperUserProfileId)
                            this@CollectionsViewModel.collectionsState.setValue(
                                Resource.Success(collectionList, false))
                        }, ResponseMapper(1) { th: Throwable ->
                            this@CollectionsViewModel.collectionsState.setValue(
                                ErrorMapper.toError(th, this@CollectionsViewModel.resourcesManager))
                        })
                        collectionsRequest.d(collectionsObserver)
                        this@CollectionsViewModel.disposables.c(collectionsObserver)
                    }
                }
                // A failure fetching the user only affects collectionState; collectionsState is
                // left untouched.
                val userObserver = gu.g_2(userConsumer, CommentsConsumer(0) { th: Throwable ->
                    this@CollectionsViewModel.collectionState.setValue(
                        ErrorMapper.toError(th, this@CollectionsViewModel.resourcesManager))
                })
                userRequest.d(userObserver)
                this.disposables.c(userObserver)
            }
        }
    }
}
