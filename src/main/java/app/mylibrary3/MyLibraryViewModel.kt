/*
 * View model for the library screen, publishing state through BehaviorSubjects: a loading flag,
 * the selected items and a Resource for the library list. On construction it subscribes to bus
 * events and to one main pipeline; service events push Loading and request a refresh, library
 * events only request a refresh. The main pipeline waits for a sponsored-book update and a
 * settings value, then runs LoadSponsoredLambda on every refreshSubject emission. Every
 * subscription is added to disposables and released in onCleared.
 */
package app.mylibrary3

import analytics2.ResultConsumer
import analytics2.SwitchConsumer
import androidx.lifecycle.MutableLiveData
import app.books5.BookDataProvider
import app.books5.BookDataSource
import app.books5.BookIdCollector
import app.books5.BookSyncSource
import app.books5.IgnoreErrorHandler
import app.books5.ListMapper
import app.books5.ValueMapper
import app.bundles.IndexedConsumer
import app.catalog2.CatalogService
import app.core.Resource
import app.core.ServiceIssue
import app.di.AppComponent3
import app.events.ServiceFlagEvent
import app.events.ServicePairEvent
import app.mylibrary.BookOpenHelper
import reactive.ValueRelay
import io.reactivex.functions.BiFunction
import io.reactivex.disposables.Disposable
import flowables.FlowableMapper
import library.MyLibrary
import library.MyLibraryItem
import mylibraryevents.ItemSelectionEvent
import mylibraryevents.LoadingStartedEvent
import io.reactivex.BackpressureStrategy
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import rxhelpers.SingleHelpers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class MyLibraryViewModel(
    openBookHelper: BookOpenHelper,
    booksRepository: CatalogService,
    deleteMyLibraryItemsUseCase: BookDataSource,
    updateSponsoredBooksUseCase: BookDataProvider,
    updateMyLibraryBookItemsCatalog: BookSyncSource,
    myLibraryCatalog: MyLibrary
) : BaseViewModel() {
    val booksRepository: CatalogService = booksRepository
    val updateCatalog: BookSyncSource = updateMyLibraryBookItemsCatalog
    val libraryCatalog: MyLibrary = myLibraryCatalog
    /**
     * Goes true on LoadingStartedEvent and false through SetLoadingFalseLambda after each
     * successful load.
     */
    val loadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Receives the selectedItems set instance itself after every selection change.
     */
    val selectedItemsSubject: BehaviorSubject<Set<MyLibraryItem>> = BehaviorSubject.create()
    /**
     * Loading is pushed on service events and when the startup zip completes; Success carries each
     * loaded list.
     */
    val libraryStateSubject: BehaviorSubject<Resource<List<ServiceIssue>>> = BehaviorSubject.create()

    init {
        // Created without being kept.
        BehaviorSubject.create<Any>()
        MutableLiveData<Any>()
    }

    /**
     * ProcessItemsLambda appends every processed batch here.
     */
    val items: java.util.ArrayList<MyLibraryItem> = java.util.ArrayList()
    /**
     * Insertion-ordered; selecting an item that is already present leaves the set unchanged.
     */
    val selectedItems: MutableSet<MyLibraryItem> = java.util.LinkedHashSet()
    /**
     * Starts with a value so the switchMap below gets one emission at once and runs the first load
     * without waiting for an event.
     */
    val refreshSubject: BehaviorSubject<Unit> = BehaviorSubject.createDefault(Unit)


    private fun setupSubscribers(updateSponsoredBooksUseCase: BookDataProvider) {
        val bus = ValueRelay.DEFAULT

        val onLoadingStarted: Disposable =
            bus.listen(LoadingStartedEvent::class.java).subscribe(SwitchConsumer(3) { _: Any? ->
                this@MyLibraryViewModel.loadingSubject.onNext(true)
                Unit
            })

        disposables.add(onLoadingStarted)

        val onSelectionChanged: Disposable =
            bus.listen(ItemSelectionEvent::class.java).subscribe(ConsumerOne(0) { o: Any? ->
                val event = o as ItemSelectionEvent
                // Removing an item that is not in the set is a no-op, but the set is still
                // re-emitted.
                if (event.selected) {
                    this@MyLibraryViewModel.selectedItems.add(event.item)
                } else {
                    this@MyLibraryViewModel.selectedItems.remove(event.item)
                }
                this@MyLibraryViewModel.selectedItemsSubject.onNext(this@MyLibraryViewModel.selectedItems)
                Unit
            })

        disposables.add(onSelectionChanged)

        // Work is subscribed on the io scheduler and results observed on the main thread, so the
        // subjects are updated on the main thread.
        val subscribeScheduler = Schedulers.io()

        // Loading goes out before the refresh request so observers see it ahead of the next
        // Success.
        val observeOn: Disposable =
            bus.listen(ServicePairEvent::class.java).subscribeOn(subscribeScheduler)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(ResultConsumer(1) { _: Any? ->
                    this@MyLibraryViewModel.libraryStateSubject.onNext(Resource.Loading())
                    this@MyLibraryViewModel.refreshSubject.onNext(Unit)
                    Unit
                })

        disposables.add(observeOn)

        // Same handling as the ServicePairEvent listener above.
        val observeOn2: Disposable =
            bus.listen(ServiceFlagEvent::class.java).subscribeOn(subscribeScheduler)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(ConsumerOne(1) { _: Any? ->
                    this@MyLibraryViewModel.libraryStateSubject.onNext(Resource.Loading())
                    this@MyLibraryViewModel.refreshSubject.onNext(Unit)
                    Unit
                })

        disposables.add(observeOn2)

        // Library change events only request a reload; no Loading state is emitted.
        val observeOn3: Disposable =
            bus.listen(MyLibrary.Event::class.java).subscribeOn(subscribeScheduler)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(ConsumerTwo(1) { _: Any? ->
                    this@MyLibraryViewModel.refreshSubject.onNext(Unit)
                    Unit
                })

        disposables.add(observeOn3)

        val observeOn4: Disposable =
            bus.listen(MyLibrary.LibraryUpdatedEvent::class.java).subscribeOn(subscribeScheduler)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(ConsumerTwo(0) { _: Any? ->
                    this@MyLibraryViewModel.refreshSubject.onNext(Unit)
                    Unit
                })

        disposables.add(observeOn4)

        // Items are read once, at setup; later library changes do not reach this sponsored update.
        val libraryItems = this.libraryCatalog.getItems()
        // A failure here is handed to onErrorResumeNext rather than failing the zip directly.
        val sponsoredUpdate = Single.just(libraryItems)
            .flatMap(ListMapper(BookIdCollector(updateSponsoredBooksUseCase)))
            .onErrorResumeNext(ValueMapper(IgnoreErrorHandler))
        // On success the loaded value is passed to StringSetterLambda before it reaches the zip.
        val valueSource = SingleHelpers.map(AppComponent3.current().getSettingsService().loadValue())
            .doOnSuccess(IndexedConsumer(1, StringSetterLambda(this)))

        // The zip fires once, after both sources succeed; it emits Loading and then hands control
        // to the endless refresh stream.
        val consumer: Disposable =
            Single.zip(sponsoredUpdate, valueSource, BiFunction { _: Unit, _: String ->
                this@MyLibraryViewModel.libraryStateSubject.onNext(Resource.Loading())
                Unit
            })
                .flatMapPublisher(FlowableMapper(1) { _: Unit ->
                    this@MyLibraryViewModel.refreshSubject.toFlowable(BackpressureStrategy.LATEST)
                        .switchMap(SwitchingFunction(0, LoadSponsoredLambda(this@MyLibraryViewModel)))
                })
                .subscribeOn(subscribeScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConsumerThree(0) { o: Any? ->
                    @Suppress("UNCHECKED_CAST")
                    val list = o as List<ServiceIssue>
                    // Each completed load replaces the state with Success holding that list.
                    this@MyLibraryViewModel.libraryStateSubject.onNext(Resource.Success(list, false))
                    Unit
                })

        disposables.add(consumer)


    }

    override protected fun onCleared() {
        super.onCleared()
        // After dispose the composite is finished, so any disposable added later is disposed at
        // once instead of kept.
        this.disposables.dispose()
        return
    }


    /**
     * This init is placed after every property so that items, selectedItems and refreshSubject are
     * initialized before the subscriptions can use them.
     */
    init {
        setupSubscribers(updateSponsoredBooksUseCase)
    }
}
