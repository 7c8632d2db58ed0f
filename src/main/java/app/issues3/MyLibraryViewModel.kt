/*
 * Loads library items for a grid. observeCatalog reads all items on the io thread and runs
 * ComputeLayoutLambda, while loadItems, refresh and library-update events each publish the result
 * to itemsSubject on the main thread. Bus events from ValueRelay also drive the loading flag and
 * the selection set. Every subscription goes into the inherited CompositeDisposable, which
 * onCleared clears.
 */
package app.issues3

import app.api.ImageUrlRepository
import app.books5.BookDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import reactive.ValueRelay
import com.evsanor.pressreader.android.core.ServiceCache
import io.reactivex.internal.functions.Functions
import app.events.ServicePairEvent
import favorites.FavoriteToggled
import io.reactivex.Completable
import library.MyLibrary
import library.MyLibraryItem
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Single

class MyLibraryViewModel(
    val myLibraryCatalog:MyLibrary,
    val serviceManager:ServiceCache,
    val deleteMyLibraryItemsUseCase:BookDataSource
):BaseViewModel(){

    /**
     * Set true by a service pair event and set false by RefreshCompleteLambda when a refresh
     * finishes.
     */
    @JvmField
    var refreshing=false

    val loadingSubject:BehaviorSubject<Boolean> = BehaviorSubject.create()
    val selectedItemsSubject:BehaviorSubject<Set<MyLibraryItem>> = BehaviorSubject.create()
    val itemsSubject:BehaviorSubject<List<MyLibraryItem>> = BehaviorSubject.create()
    val columnsSubject:BehaviorSubject<Int> = BehaviorSubject.create()

    @JvmField
    var viewWidth=0
    @JvmField
    var viewHeight=0

    val allItems= mutableListOf<MyLibraryItem>()
    val selectedItems=LinkedHashSet<MyLibraryItem>()

    init {

        subscriptions.add(ValueRelay.DEFAULT.
            flowOf(ServicePairEvent::class.java)
            .subscribe {
                refreshing=true
                loadingSubject.onNext(true)
            })

        subscriptions.add(ValueRelay.DEFAULT
            .flowOf(FavoriteToggled::class.java)
            .subscribe { data ->
                    val selected=data.selected
                    val item=data.item
                    if(selected){
                        selectedItems.add(item)
                    } else {
                        selectedItems.remove(item)
                    }
                    // Emits the same mutable set instance after each toggle, not a copy, so
                    // observers also see later changes.
                    selectedItemsSubject.onNext(selectedItems)
            })

        subscriptions.add(ValueRelay.DEFAULT.
            flowOf(MyLibrary.LibraryUpdatedEvent::class.java)
            .subscribe {
                // Each library update adds another inner subscription to the composite, and it
                // stays there until onCleared.
                subscriptions.add(observeCatalog().observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        ListSubjectOnNextReference(itemsSubject),
                        Functions.ON_ERROR_MISSING
                    ))
            })

    }

    /**
     * Stores the view and thumbnail sizes, then zips the thumbnail base URL with the catalog. Both
     * must succeed before ApplyBaseUrlLambda stores the URL and PostItemsLambda publishes the
     * list. Returns itemsSubject at once, before the items arrive.
     */
    fun loadItems(thumbWidth:Int,newViewWidth:Int,newViewHeight:Int): BehaviorSubject<List<MyLibraryItem>> {
        viewWidth=newViewWidth
        viewHeight=newViewHeight
        thumbnailWidth=thumbWidth
        // Example: thumbWidth 300 gives 387. With a nonzero width, this makes ComputeLayoutLambda
        // skip its derivation.
        thumbnailHeight=(thumbWidth*1.29f).toInt()

        val single: Single<List<MyLibraryItem>> = Single.zip(
            ImageUrlRepository.getThumbnailUrls(serviceManager.fallbackService),
            observeCatalog(),
            BiFunctionAdapter(ZipPairLambda)
        ).map(ApplyBaseUrlLambda(this)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // ON_ERROR_MISSING sends any error to RxJavaPlugins' global error handler instead of to an
        // observer.
        val observer=single.subscribe(
            PostItemsLambda(this),
            Functions.ON_ERROR_MISSING
        )
        subscriptions.add(observer)

        return itemsSubject
    }

    fun refresh(allowDirectLoad: Boolean){
        // Stores the flag for the selected items, then reloads the catalog
        val cleanup=Completable.fromAction(PreventCleanupAction(this,allowDirectLoad))
        val single: Single<List<MyLibraryItem>> = observeCatalog().delaySubscription(cleanup)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        val observer=single.subscribe(
            RefreshCompleteLambda(this),
            Functions.ON_ERROR_MISSING
        )
        subscriptions.add(observer)
    }

    fun observeCatalog(): Single<List<MyLibraryItem>> {
        @Suppress("UNCHECKED_CAST")
        // A copy taken under the library's read lock (mended: its live list went out, and the
        // downloaded issues' adapters held it while the library's syncs changed it unannounced).
        return Single.fromCallable<List<MyLibraryItem>> { myLibraryCatalog.getAllItems() as List<MyLibraryItem> }
            .map(ComputeLayoutLambda(this))
            .subscribeOn(Schedulers.io())

    }


}
