/*
 * Caches newspaper issue lists per (service, cid string) and per (service, section), exposing each
 * as a Resource state and loading it with RxJava. An issue load runs through the key's
 * BehaviorSubject from getOrCreateState. loadIssues publishes a loading state, runs the library
 * check, fetches newspapers and then issue dates, and turns each date into a cloned Newspaper that
 * either replaces the list (first page) or is appended to it. getIssues and getSectionIssues start
 * a load only when the state is absent or Idle; during a running issue load they only mark a
 * refresh, and a successful issue load then reloads its first page. Service events prune stale
 * keys, and clear() drops all state and subscriptions.
 */
package app.search2

import timber.log.Timber

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import app.core.Resource
import app.core.asLoading
import app.core.dataOrNull
import app.core.isLoading
import app.core.isSuccess
import app.di.AppComponent3
import app.events.ServiceFlagEvent
import app.events.ServicePairEvent
import app.mylibrary3.LibraryCallable
import org.joda.time.DateTime
import reactive.ValueRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import java.util.HashMap

/**
 * A pageSize of zero or less turns paging off (see paginated); the default is 31.
 */
class LatestIssuesRepository(val pageSize: Int = 31) {
    /**
     * Caps how many issue dates become items when paging is off; for example, 1500 dates yield
     * 1000 items.
     */
    val maxIssueCount = 1000
    val compositeDisposable = io.reactivex.disposables.CompositeDisposable()

    /**
     * Resolved on the first catalog query, not when the repository is built.
     */
    val catalogApi = lazy {
        AppComponent3.current().bookDb
    }

    /**
     * Start date of the next page per key, written by a successful issue load and read when
     * firstPage is false.
     */
    val issueDates = HashMap<Pair<Service, String>, Date>()

    /**
     * One subject per key, seeded with Idle by getOrCreateState; observers added in loadFirstPage
     * get its current value first.
     */
    val pendingLoads = HashMap<Pair<Service, String>,
            BehaviorSubject<Resource<List<Newspaper>>>>()

    /**
     * Set by getIssues while a load is running; a successful load consumes it by starting a
     * first-page reload.
     */
    val refreshFlags = HashMap<Pair<Service, String>, Boolean>()

    /**
     * Section states are plain values, so section callers get only the completion callback and no
     * stream.
     */
    val sectionLoads = HashMap<Pair<Service, Section>, Resource<List<Newspaper>>>()

    val sectionRefreshFlags = HashMap<Pair<Service, Section>, Boolean>()

    /**
     * When false, the success handler caps the date count at maxIssueCount instead of using every
     * date.
     */
    val paginated = pageSize > 0

    /**
     * Both event streams are observed on the main thread and prune keys whose service is gone;
     * clear() also disposes these subscriptions.
     */
    init {
        compositeDisposable.add(
            ValueRelay.DEFAULT.flowOf(ServiceFlagEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { removeUnsubscribedKeys() }
        )

        compositeDisposable.add(
            ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { removeUnsubscribedKeys() }
        )
    }

    /**
     * Keeps only keys whose service is in the service manager's current list, so issue and section
     * states of removed services are not served again.
     */
    fun removeUnsubscribedKeys() {
        val services = AppComponent3.current().serviceManager.getServices()
        pendingLoads.entries.iterator().let {
            while (it.hasNext()) {
                val entry = it.next()
                if (entry.key.first !in services) {
                    it.remove()
                    // The refresh flag is dropped together with its entry.
                    refreshFlags.remove(entry.key)
                }
            }
        }
        sectionLoads.entries.iterator().let {
            while (it.hasNext()) {
                val entry = it.next()
                if (entry.key.first !in services) {
                    it.remove()
                }
                sectionRefreshFlags.remove(entry.key)
            }
        }
    }

    /**
     * compositeDisposable.clear() disposes every running load and both event subscriptions added
     * in init, so after clear() service events no longer prune keys.
     */
    fun clear() {
        refreshFlags.clear()
        pendingLoads.clear()
        issueDates.clear()
        sectionRefreshFlags.clear()
        sectionLoads.clear()
        compositeDisposable.clear()
    }

    /**
     * Drops the failed issue loads of the cid, so that the next request for it loads again.
     */
    fun clearErrorCache(cid: String) {
        // The match is exact, so clearing "a" leaves a key "a,b" untouched; refresh flags of
        // removed keys stay in refreshFlags.
        pendingLoads.entries.removeAll { it.key.second == cid && it.value.value is Resource.Error<*> }
    }

    /**
     * Loads the next page only when nothing is loading and the state is not a Success whose size
     * differs from pageSize; with pageSize 31, a Success of 31 items loads on, while one of 20
     * returns false.
     */
    fun loadAllIssues(key: Pair<Service, String>): Boolean {
        val state = getOrCreateState(key).value
        if (state.isLoading()) {
            return false
        }

        if (state.isSuccess() && (state.dataOrNull()?.size ?: 0) != pageSize) {
            return false
        }

        // Timber.tag applies only to the next log call, so it has to come right before Timber.d.
        Timber.tag("LatestIssuesRepository")
        Timber.d("Loading all issues")

        loadIssues(key, {}, false)
        return true
    }

    fun loadFirstPage(key: Pair<Service, String>, block: ((Resource<List<Newspaper>>) -> Unit)?) {
        val state = getOrCreateState(key)
        val current = state.value
        // A fresh key holds Idle, so it loads too; only a running load is left alone.
        if (current != null && current !is Resource.Loading<*>) {
            Timber.tag("LatestIssuesRepository")
            Timber.d("Loading first page of issues")
            loadIssues(key, {}, true)
        }

        // The block is subscribed even when no load was started, so it still gets the current
        // state and later updates, until clear() disposes it.
        block?.let {
            compositeDisposable.add(state.observeOn(AndroidSchedulers.mainThread()).subscribe(it))
        }
    }

    fun loadIssues(
        key: Pair<Service, String>,
        callback: (Resource<List<Newspaper>>) -> Unit,
        firstPage: Boolean
    ) {
        val pendingState = getOrCreateState(key)
        val loadingState = pendingState.value

        val service = key.first
        // Published synchronously, before any background work, so a getIssues call that comes in
        // meanwhile sees this state instead of starting a second load.
        pendingState.onNext(loadingState.asLoading())

        // "a,b" gives cid null and cidList [a, b]; "a" gives cid "a" and an empty cidList.
        val cids = key.second
            .run { if (contains(',')) split(',') else listOf(this) }

        val state = NewspaperFilter.FilterMode.All
        val sortType = NewspaperFilter.SortOrder.Date
        val cid = cids.singleOrNull()
        val filter = NewspaperFilter(
            state,
            "",
            sortType,
            cid = cid,
            cidList = cids.takeIf { it.size > 1 }.orEmpty(),
            services = listOf(service)
        )

        val loadedNewspapers = mutableListOf<Newspaper>()

        // When the LibraryCallable result is true, the empty loadedNewspapers list is passed on
        // unchanged; later steps detect it by identity (===), not by content.
        val observable = io.reactivex.Single.fromCallable(LibraryCallable(1, service)).flatMap<List<Newspaper>> {
            if (it as Boolean) {
                io.reactivex.Single.just(loadedNewspapers)
            } else {
                catalogApi.value.loadNewspapers(filter).firstOrError()
            }
        }

        val issuesObservable = observable.flatMap<Pair<List<IssueDateInfo>?, List<Newspaper>>> {
            if (it === loadedNewspapers) {
                io.reactivex.Single.just(Pair<List<IssueDateInfo>?, List<Newspaper>>(null, loadedNewspapers))
            } else if (it.isEmpty()) {
                io.reactivex.Single.just(Pair<List<IssueDateInfo>?, List<Newspaper>>(null, listOf()))
            } else {
                val loadedData = loadingState
                // No state captured at load start yields the placeholder pair: nothing new.
                if (loadedData != null) {
                    // A first page starts with no date; later pages resume from the date that the
                    // previous success stored for this key.
                    val fromDate = if (firstPage) null else issueDates[key]

                    val cids = key.second
                        .run { if (contains(',')) split(',') else listOf(this) }
                    // Number of already loaded issues sharing the last loaded issue date, which a
                    // later page skips; a first page starts at the newest issue
                    val diff = if (cids.size > 1 && !firstPage) {
                        val list = loadedData.data
                        if (!list.isNullOrEmpty()) {
                            var counter = 0
                            val prevNewspaperId = list.last().issueDate

                            val listIterator = list.listIterator(list.size)
                            while (listIterator.hasPrevious()) {
                                if (listIterator.previous().issueDate == prevNewspaperId) {
                                    counter++
                                }
                            }

                            counter
                        } else {
                            0
                        }
                    } else {
                        0
                    }

                    // Several cids use IssueDatesCallable, which also gets the skip count diff; a
                    // single cid uses IssueDatesTask without it.
                    val loader = if (cids.size > 1) {
                        IssueDatesCallable(
                            cids,
                            fromDate,
                            firstPage,
                            this,
                            diff,
                            key,
                        )
                    } else {
                        IssueDatesTask(
                            cids,
                            key,
                            firstPage,
                            this,
                            fromDate
                        )
                    }

                    // Dates are fetched on the io scheduler, while the rest of the chain is
                    // subscribed on computation and delivers results on the main thread.
                    io.reactivex.Single.fromCallable<List<IssueDateInfo>>(loader).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .map { dates -> DataInfoPairMapper(it)(dates) as Pair<List<IssueDateInfo>?, List<Newspaper>> }
                } else {
                    io.reactivex.Single.just(Pair<List<IssueDateInfo>?, List<Newspaper>>(null, loadedNewspapers))
                }
            }
        }
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

        val disposable = ConsumerSingleObserver<Pair<List<IssueDateInfo>?, List<Newspaper>>>({ pair ->
            val refreshed = refreshFlags[key] ?: false

            val issueDateInfo = pair.first
            val newspapers = pair.second
            // A null date list, or the placeholder list from the subscribed-service branch, means
            // nothing new was fetched: a first-page call reports Idle, and either way the state
            // captured before the load comes back (a first page left it Loading, so every later
            // request of the key only marked a refresh and nothing loaded it again).
            if (issueDateInfo == null || newspapers === loadedNewspapers) {
                if (firstPage) {
                    loadingState?.let(pendingState::onNext)
                    callback(Resource.Idle(false))
                } else {
                    loadingState?.let(pendingState::onNext)
                }
            } else {
                val newResource = run {
                    // For example, with pageSize 0 and 1500 dates, n is 1000; with paging on,
                    // every returned date is used.
                    val n = if (paginated) {
                        issueDateInfo.size
                    } else {
                        minOf(maxIssueCount, issueDateInfo.size)
                    }

                    val template: Newspaper? = newspapers
                        .firstOrNull()

                    // If no date came back or the newspaper list is empty, the result is an empty
                    // Success.
                    if (n > 0 && template != null) {
                        val multipleCids = key.second.contains(',')
                        val fromDate = issueDateInfo.lastOrNull()?.issueDate

                        // A single-cid key continues from the day before the last loaded issue
                        fromDate?.let {
                            issueDates[key] = if (!multipleCids) {
                                DateTime(fromDate).minusDays(1).toDate()
                            } else {
                                fromDate
                            }
                        }

                        // With several cids, each date takes the newspaper whose cid matches, and
                        // dates with no match are skipped; a single cid clones the first newspaper
                        // for every date.
                        val newspaperItems = mutableListOf<Newspaper>().apply {
                            for (i in 0 until n) {
                                val dateInfo = issueDateInfo[i]

                                val newspaper = if (multipleCids) {
                                    newspapers.find { it.cid == dateInfo.cid }
                                } else {
                                    template
                                }

                                // If the first date's newspaper has thumbs, a clone that keeps
                                // them is added before the dated clone, and thumbs are then
                                // cleared on the source newspaper; the list then holds n+1 items.
                                newspaper?.apply {
                                    thumbs?.takeIf { i == 0 }?.let {
                                        add(clone() as Newspaper)
                                        thumbs = null
                                    }

                                    val cloned = clone() as Newspaper
                                    cloned.issueDate = dateInfo.issueDate
                                    cloned.issueId = dateInfo.issueId
                                    cloned.issueVersion = dateInfo.issueVersion

                                    add(cloned)
                                }
                            }
                        }

                        Resource.Success<List<Newspaper>>(newspaperItems, false)
                    } else {
                        Resource.Success<List<Newspaper>>(emptyList(), false)
                    }
                }
                // A first page replaces the state, dropping earlier pages; a later page is
                // appended below.
                if (firstPage) {
                    pendingState.onNext(newResource)
                } else {
                    val currentState = pendingState.value
                    // The second argument is true only for a non-empty page of exactly pageSize;
                    // with 31, a page of 31 gives true and a page of 12 gives false.
                    val appendedState = listOf<Newspaper>()
                        .plus(currentState.dataOrNull().orEmpty())
                        .plus(newResource.data)
                        .let { list ->
                            Resource.Success(
                                list,
                                !firstPage
                                        && newResource.data?.isNotEmpty() == true
                                        && newResource.data.size == pageSize
                            )
                        }

                    pendingState.onNext(appendedState)
                }

                callback(newResource)
            }
            // The reload is always a first page and reuses this call's callback.
            if (refreshed) {
                refreshFlags.remove(key)
                loadIssues(key, callback, true)
            }
        }, { _ ->
            val error = loadingState?.let { Resource.toError(it, "", true) }
            if (error != null) {
                // With earlier data, the old state is put back so the list stays visible; without
                // data, the error itself becomes the state.
                if (loadingState == null || loadingState.data == null) {
                    pendingState.onNext(error)
                } else {
                    pendingState.onNext(loadingState)
                }
                callback(error)
            }
        })
        issuesObservable.subscribe(disposable)
        compositeDisposable.add(disposable)
    }

    /**
     * Returns the state as seen right after the call; a new load makes this the loading state
     * published by loadIssues.
     */
    fun getIssues(
        key: Pair<Service, String>,
        loadCallback: (Resource<List<Newspaper>>) -> Unit
    ): Resource<List<Newspaper>>? {
        val pendingState = getOrCreateState(key)
        var pendingLoad = pendingState.value
        if (pendingLoad is Resource.Loading<*>) {
            refreshFlags[key] = true
        } else if (pendingLoad == null || pendingLoad is Resource.Idle<*>) {
            loadIssues(key, loadCallback, true)
            pendingLoad = pendingState.value
        }

        return pendingLoad
    }

    /**
     * Works like getIssues, but keeps plain values in sectionLoads and sorts by the section's own
     * sort order.
     */
    fun getSectionIssues(
        key: Pair<Service, Section>,
        loadCompletion: (Resource<List<Newspaper>>) -> Unit
    ): Resource<List<Newspaper>>? {
        var pendingLoad = sectionLoads[key]

        if (pendingLoad is Resource.Loading<*>) {
            sectionRefreshFlags[key] = true
        } else if (pendingLoad == null || pendingLoad is Resource.Idle<*>) {
            val sourceData = (sectionLoads[key] ?: Resource.Idle(false))

            val service = key.first
            // Stored before the async work, so a repeated call during the load only sets
            // sectionRefreshFlags.
            sectionLoads[key] = Resource.toLoading(sourceData)

            val section = key.second

            val state = NewspaperFilter.FilterMode.All
            val publicationName = ""
            val sortType = section.sort.toNewspaperFilterSortType()
            val services = listOf(key.first)

            val filter = NewspaperFilter(
                state,
                publicationName,
                sortType,
                services = services
            )

            // Shared by PublicationsLoader2 and the success handler; both handlers also get the
            // pre-load state and the repository.
            val newpapers = mutableListOf<Newspaper>()
            val observable = io.reactivex.Single.fromCallable(ServiceCatalogCallable(service))
                .flatMap(PublicationsLoader2(newpapers, this, filter)::invoke)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val disposable = ConsumerSingleObserver(
                SectionIssuesSuccessHandler(this, key, newpapers, sourceData, loadCompletion),
                SectionIssuesErrorHandler(sourceData, this, key, loadCompletion)
            )
            observable.subscribe(disposable)
            compositeDisposable.add(disposable)
            pendingLoad = sectionLoads[key]
        }

        return pendingLoad
    }

    /**
     * Creates the subject on first use with Idle, so the first getIssues or loadFirstPage for a
     * key always starts a load.
     */
    fun getOrCreateState(key: Pair<Service, String>): BehaviorSubject<Resource<List<Newspaper>>> {
        return pendingLoads.getOrPut(key) {
            BehaviorSubject.createDefault<Resource<List<Newspaper>>>(Resource.Idle())
        }
    }
}
