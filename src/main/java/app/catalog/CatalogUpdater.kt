/*
 * Keeps one service's locally stored catalog in step with the network. Construction runs
 * checkCatalogFreshness, which starts a full load through loadCatalogFromNetwork, only a
 * latest-issues fetch through fetchCatalogItems, or nothing, depending on stored timestamps,
 * device language and the hotspot state. The flags catalogLoading, latestFetchInProgress,
 * reloadPending and skipCatalogReload coordinate these asynchronous Rx pipelines with
 * replaceCatalog and scheduleRefresh. Each subscription made here goes into disposables so
 * replaceCatalog can cancel it. isCatalogEmpty caches in catalogEmptyCache whether any newspaper
 * row exists.
 */
package app.catalog

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Log
import app.api.ApiResponseMapper
import app.api.CatalogListParser
import app.api.IssueInfoCallable
import app.authorization.UpdateCallback
import app.books4.RecentOrderSaver
import app.catalog3.ErrorFlagConsumer
import app.catalog3.ListConsumer
import app.core.HotspotStatus
import app.core.NetworkUtils
import app.db.CatalogRepository
import app.db.NewspaperSupplementDao
import app.db.SqlQueryHelper
import app.di.AppComponent3
import app.events.ItemsEvent
import app.rx.CatalogSyncZipper
import util.HandlerUtils
import catalog.xml.SubscriptionManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.net.ApiRequest
import library.orders.RecentOrdersCleaner
import reactive.ValueRelay
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedList
import java.util.Locale

/**
 * Maintains the local catalog of issues for the current service.
 * <p>
 * If the local catalog is considered out of date it invalidates the
 * local cache and downloads a full copy of the catalog XML feed.
 * <p>
 * It also provides functionality to download latest issues details.
 */
class CatalogUpdater(
    @JvmField val service: Service,
    forceReplace: Boolean
) {
    /**
     * replaceCatalog clears this set, so requests added afterwards are cancelled at the next
     * replace.
     */
    val disposables = CompositeDisposable()

    // TRUE means that the local catalog of this service holds no newspapers.
    var catalogEmptyCache: Boolean? = null

    // TRUE means that latest issues request is underway
    @JvmField
    @Volatile
    var latestFetchInProgress = false

    // TRUE means the that catalog is loading or about to be loaded.
    @JvmField
    @Volatile
    var catalogLoading = false

    // TRUE means that another request to reload catalog has been scheduled.
    @Volatile
    var reloadPending = false

    // TRUE once the catalog has been replaced; further refresh requests are skipped.
    @JvmField
    var skipCatalogReload = false

    /**
     * Property initializers and init blocks run in declaration order, so every flag above is set
     * before this check may start a load inside the constructor.
     */
    init {
        checkCatalogFreshness(forceReplace)
    }

    fun getService(): Service = service

    /** The catalog belongs to a device account, whose titles come only with the fetched catalog. */
    fun isDeviceAccount(): Boolean = service.isDeviceAccount

    /**
     * Deletes this service's rows from the country mapping, service records, book,
     * newspaper_group, countries, supplement and categories tables using the caller's database. It
     * opens no transaction, so the caller decides whether the deletions are atomic. Unlike
     * replaceCatalog, it leaves bundles, newspapers_to_bundles, newspapers_latest_date, recent
     * orders, catalogEmptyCache and the update-date preference untouched.
     */
    fun deleteServiceRecords(database: SQLiteDatabase) {
        val countriesSchema = AppComponent3.current().newspapersToCountriesSchema.get()
        countriesSchema.deleteByServiceId(service.id, database)
        AppComponent3.current().serviceRecordsSchema.get().deleteByService(service.id, database)

        val bookDb = AppComponent3.current().getBookDb()
        bookDb.deleteByServiceId(service.id, database)

        database.delete(
            "newspaper_group",
            "service_id=" + service.id,
            null
        )

        database.delete("countries", "service_id=" + service.id, null)

        val selection = "service_id=?"
        NewspaperSupplementDao.deleteByService(service.id, database)
        database.delete(
            "categories",
            selection,
            arrayOf(service.id.toString())
        )
    }

    /**
     * Removes the locally stored catalog of this service and resets its catalog update date.
     * If the catalog is loading, the removal is marked as pending instead.
     */
    fun replaceCatalog() {
        // While a load is underway, the request is only recorded in reloadPending and nothing is
        // deleted or cancelled.
        if (this.catalogLoading) {
            this.reloadPending = true
            return
        }
        // CompositeDisposable.clear disposes the requests started so far but keeps the set usable,
        // so later loads can still add to it.
        disposables.clear()
        // From here on, scheduleRefresh does nothing and loadCatalogFromNetwork no longer posts
        // its no-network retry.
        this.skipCatalogReload = true
        this.reloadPending = false
        // When no database is returned, no rows are deleted, but the update-date preference below
        // is still removed.
        val writableDatabase = AppComponent3.current().databaseHelper.openDatabase()
        if (writableDatabase != null) {
            try {
                // Every delete runs in one transaction. setTransactionSuccessful is reached only
                // if no step throws, so any failure makes endTransaction in finally roll all of
                // them back.
                writableDatabase.beginTransaction()
                AppComponent3.current().getBookDb().deleteByServiceId(service.id, writableDatabase)
                val countriesSchema = AppComponent3.current().newspapersToCountriesSchema.get()
                countriesSchema.deleteByServiceId(service.id, writableDatabase)
                writableDatabase.delete("countries", "service_id=" + service.id, null)
                NewspaperSupplementDao.deleteByService(service.id, writableDatabase)
                writableDatabase.delete("categories", "service_id=?", arrayOf(service.id.toString()))
                writableDatabase.delete("bundles", "service_id=?", arrayOf(service.id.toString()))
                writableDatabase.delete("newspapers_to_bundles", "service_id=" + service.id, null)
                writableDatabase.delete("newspaper_group", "service_id=" + service.id, null)
                AppComponent3.current().serviceRecordsSchema.get().deleteByService(service.id, writableDatabase)

                val serviceIdStr = service.id.toString()
                // This delete has its own catch, so a failure here is logged and the remaining
                // deletions and the commit still go ahead.
                try {
                    writableDatabase.delete(
                        "newspapers_latest_date", "service_id=?",
                        arrayOf(serviceIdStr)
                    )
                } catch (e: Exception) {
                    Timber.e(e)
                }
                RecentOrdersCleaner.deleteRecentOrders(service.id, writableDatabase)
                writableDatabase.setTransactionSuccessful()
                AppComponent3.current().databaseHelper.notifyDataChanged()
                // Marks the catalog empty so isCatalogEmpty answers without a query. If deletion
                // failed, the cache keeps its previous value.
                catalogEmptyCache = true
            } catch (e: Exception) {
                Timber.tag("Catalog")
                Timber.e(e)
            } finally {
                writableDatabase.endTransaction()
            }
        }
        // Without this key, checkCatalogFreshness reads the last update as 0, so the next check
        // sees the catalog as stale. This runs even when the database could not be opened or the
        // deletion failed.
        AppComponent3.current().getUserSettings().preferences.edit()
            .remove("CatalogUpdateDate_" + service.id).apply()
    }

    /**
     * The query runs only while catalogEmptyCache is null. After that the cached value is returned
     * until replaceCatalog sets it to true or the debug skip in loadCatalogFromNetwork sets it to
     * false.
     */
    fun isCatalogEmpty(): Boolean {
        if (this.catalogEmptyCache == null) {
            AppComponent3.current().getBookDb()
            val ls= arrayOf(service.id)

            // EXISTS yields 1 when at least one newspapers row has this service id and 0
            // otherwise, so 0 means empty.
            val rawQuery = SqlQueryHelper.rawQueryWithTiming(
                ("SELECT EXISTS(SELECT 1 FROM newspapers WHERE " + CatalogRepository.buildInClause(ls, "service_id")) + " LIMIT 1)",
                null as Array<String>?
            )
            // If the cursor is null or has no row, the catalog is reported as not empty.
            var catalogEmpty = false
            if (rawQuery != null) {
                try {
                    if (rawQuery.moveToNext()) {
                        if (rawQuery.getLong(0) != 1L) {
                            catalogEmpty = true
                        }
                    }
                } finally {
                    rawQuery!!.close()
                }
            }
            this.catalogEmptyCache = catalogEmpty
        }
        return this.catalogEmptyCache!!
    }

    /**
     * While a load runs, this re-posts itself on the main handler every 100 ms until
     * catalogLoading is false, and then loads. Once skipCatalogReload is set it stops without
     * loading.
     */
    fun scheduleRefresh() {
        if (!skipCatalogReload) {
            if (catalogLoading) {
                HandlerUtils.init()
                HandlerUtils.mainHandler.postDelayed(::scheduleRefresh, 100)
            } else {
                loadCatalogFromNetwork()
            }
        }
    }

    /**
     * Load full catalog feed
     * This method ensures that:
     * <p>
     * 1. There is one catalog request at a time.
     * 2. The load is postponed if there is no network available.
     */
    fun loadCatalogFromNetwork() {
        // The debug switch ends early: it clears both progress flags and caches "not empty", so
        // isCatalogEmpty no longer triggers loads.
        if (AppComponent3.current().getAppConfiguration().debug.skipCatalogLoading) {
            Log.v("Catalog", "Skip Catalog loading")
            catalogLoading = false
            catalogEmptyCache = false
            latestFetchInProgress = false
            return
        }
        // Allows only one load at a time. A second call while catalogLoading is set returns here.
        if (this.catalogLoading) return

        // Without a network, scheduleRefresh is retried after 60000 ms, which is one minute.
        // catalogLoading stays false, so the retry is not blocked.
        if (!NetworkUtils.isNetworkConnected()) {
            if (!skipCatalogReload) {
                HandlerUtils.init()
                HandlerUtils.mainHandler.postDelayed(
                    ::scheduleRefresh,
                    60000
                )
            }
        } else {
            // The flag is set before any asynchronous work starts, so concurrent calls stop at the
            // check above.
            this.catalogLoading = true
            val loader = CategoryParser(this)

            val catalogSingle: Single<List<Newspaper>> =
                if (AppComponent3.current().getAppConfiguration().debug.skipCatalogLoading) {
                    Log.v("CatalogXmlLoader", "Skip Catalog loading")
                    Single.just(ArrayList())
                } else {
                    // TitlesCall runs on the io scheduler. Its result is flat-mapped on the
                    // computation scheduler by CatalogMapFunction, which gets fresh empty maps and
                    // lists on every load.
                    Single.fromCallable(TitlesCall(loader))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .flatMap(CatalogMapFunction(loader, HashMap<Any, Any>(20), HashMap<Any, Any>(), ArrayList<Any>(), HashMap<Any, Any>(), HashMap<Any, Any>(), LinkedList<Any>()) as Function<Any, Single<List<Newspaper>>>)
                }

            // zip waits for both the catalog list and SubscriptionManager.startSync before
            // CatalogSyncZipper combines them. If either one fails, the whole pipeline fails.
            // CatalogRefreshMapper may then add the custom category fetch.
            val orderedCatalogPipeline = Single.zip(catalogSingle, SubscriptionManager.startSync(), CatalogSyncZipper())
                .flatMap(CatalogRefreshMapper(this))
                .observeOn(Schedulers.computation())

            // Offline services only map the result through CatalogMapper. Online services also run
            // fetchCatalogItems in parallel and merge both lists with ListMergeFunction. That call
            // sets latestFetchInProgress as soon as the pipeline is built.
            val catalogLoadPipeline: Single<List<Newspaper>> =
                if (service.offline) orderedCatalogPipeline.flatMap(CatalogMapper(0, this) as Function<Any?, Single<List<Newspaper>>>)
                else Single.zip(orderedCatalogPipeline, fetchCatalogItems(), ListMergeFunction(this) as io.reactivex.functions.BiFunction<Any?, List<Newspaper>, List<Newspaper>>)

            // UpdateCallback receives the merged list and CatalogErrorConsumer any error. The
            // disposable is kept so replaceCatalog can cancel the load.
            val loadCallback =
                catalogLoadPipeline.subscribe(
                    UpdateCallback(2, this),
                    CatalogErrorConsumer(this))

            this.disposables.add(loadCallback)
        }
    }

    /**
     * Issue latest items fetch request helper.
     */
    fun fetchCatalogItems(): Single<List<Newspaper>> {
        // While a fetch is in progress, the empty list lets a zip with this Single still complete.
        // saveIssueDates clears the flag.
        return if (latestFetchInProgress) {
            // Request is in progress, supply empty object
            Single.just(arrayListOf())
        } else {
            // Offline services pass the result of CatalogFetchCallable to the latest issues request
            latestFetchInProgress = true
            // For offline services, the list produced by CatalogFetchCallable becomes the
            // categories argument of fetchLatestIssues. Online services pass an empty list.
            if (service.offline) {
                Single.fromCallable(CatalogFetchCallable(this) as java.util.concurrent.Callable<List<Newspaper>>)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .flatMap(Function<List<Newspaper>, Single<List<Newspaper>>> { filter ->
                        fetchLatestIssues(filter)
                    })
            } else {
                fetchLatestIssues(ArrayList())
            }
        }
    }

    /**
     * The in-progress flag is cleared even for an empty list. Only a non-empty list stamps
     * ItemsUpdateDate with the current time in ms, writes the latest dates to the book database
     * and emits ItemsEvent. An empty result therefore leaves the hourly check in
     * checkCatalogFreshness free to try again.
     */
    fun saveIssueDates(list: List<Newspaper>) {
        this.latestFetchInProgress = false
        if (!list.isEmpty()) {
            AppComponent3.current().getUserSettings().preferences.edit()
                .putLong("ItemsUpdateDate_" + service.id, Date().time).apply()
            AppComponent3.current().getBookDb().updateLatestDates(service.id, list)
            ValueRelay.DEFAULT.emit(ItemsEvent(this, list))
        }
    }

    /**
     * Fetches the latest issue info and the latest read issues and zips both results.
     */
    fun fetchLatestIssues(categories: List<Newspaper>): Single<List<Newspaper>> {
        // Two requests run in parallel: IssueInfoCallable for the given categories on the io
        // scheduler, and user/getlatestreadissues, whose response CatalogListParser parses and
        // RecentOrderSaver receives. zip emits only after both succeed and fails if either fails.
        val mergeCategoriesSingle = Single.fromCallable(IssueInfoCallable(this.service, categories))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .flatMap(CatalogWrapperFunction() as Function<Any, Single<List<Newspaper>>>)
        val latestReadIssues = ApiRequest(this.service, "user/getlatestreadissues")
            .get()
            .observeOn(Schedulers.computation())
            .map(ApiResponseMapper(0, CatalogListParser))
        val catalogRecentOrders = latestReadIssues.map(RecentOrderSaver(2, this))

        return Single.zip(mergeCategoriesSingle, catalogRecentOrders, ListPairSelector() as io.reactivex.functions.BiFunction<List<Newspaper>, Any, List<Newspaper>>)
    }

    /**
     * Decides in order: replace when forced or when the language changed, then skip while a
     * hotspot result is still valid, then do a full load when stale or empty, and otherwise
     * refresh the latest items at most hourly.
     */
    fun checkCatalogFreshness(forceReplace: Boolean) {
        var replace = forceReplace
        val sp = AppComponent3.current().getUserSettings().preferences

        val keyCatalogUpdate = "CatalogUpdateDate_" + service.id
        val keyIssuesUpdate = "ItemsUpdateDate_" + service.id

        val keyItemsLanguage = "ITEMS_UPDATE_DATE_LANGUAGE_" + service.id
        val deviceLanguage = getDeviceLanguage()
        // A device language different from the stored one forces a replace, for example a switch
        // from eng to fra.
        if (deviceLanguage != sp.getString(keyItemsLanguage, "")) {
            replace = true
        }

        // Removing both timestamps makes them read as 0 below, so the catalog counts as stale. The
        // current language is then stored for the next comparison.
        if(replace) {
            sp.edit()
                .remove(keyCatalogUpdate)
                .remove(keyIssuesUpdate)
                .remove(keyItemsLanguage)
                .apply()
            AppComponent3.current().getUserSettings().preferences.edit()
                .putString(keyItemsLanguage, deviceLanguage)
                .apply()
        }

        val lastCatalogUpdate = sp.getLong(keyCatalogUpdate, 0)

        val appConfiguration = AppComponent3.current().getAppConfiguration()
        // The interval is compared with a millisecond difference. Offline services use 120000 ms,
        // which is two minutes, instead of the configured value.
        var mIssuesStaleInterval = appConfiguration.catalogSettings.updateInterval.toLong()
        if (service.offline) {
            mIssuesStaleInterval = 120000L
        }

        val useWifiScan = AppComponent3.current().getAppConfiguration().featureFlags.isHotspotsEnable
        val hotspotManager = HotspotStatus.current


        // The hotspot timestamp is compared with the current time in seconds. For example, a
        // timestamp of 1000 checked at 999 seconds suppresses both loads.
        if (!replace
            && useWifiScan
            && hotspotManager != null && hotspotManager.wifiScanEnabled
            && hotspotManager.currentResult.timestamp > System.currentTimeMillis() / 1000) {
            // do nothing while the current hotspot result is still valid
        } else if (Math.abs(System.currentTimeMillis() - lastCatalogUpdate) >= mIssuesStaleInterval
            || (!service.offline && isCatalogEmpty())
        ) {
            loadCatalogFromNetwork()
        } else {
            // The catalog is up to date, only the latest items may need a refresh
            val keyIssuesUpdateDate = "ItemsUpdateDate_" + service.id
            val issuesUpdateTime = sp.getLong(keyIssuesUpdateDate, 0)

            // Latest items are loaded at most once per hour
            if (Math.abs(System.currentTimeMillis() - issuesUpdateTime) >= 60 * 60 * 1000) {
                // For example, an update 30 minutes ago gives 1800000 < 3600000, so nothing is
                // fetched. The subscription is added to disposables so replaceCatalog can cancel
                // it.
                val latestItems = fetchCatalogItems()
                    .observeOn(Schedulers.computation())
                val task = latestItems.subscribe(ListConsumer(3,this),
                    ErrorFlagConsumer(3,this))
                this.disposables.add(task)
            }
        }
    }

    companion object {
        /**
         * Returns the device language.
         * @return ISO 639 3-letter code for language, or the language or locale string
         * when the code is not available.
         */
        fun getDeviceLanguage(): String {
            // isO3Language throws MissingResourceException when no three-letter code exists. The
            // code then falls back to the two-letter language and finally to the whole locale
            // string. For example, en_US gives eng.
            var language = ""
            try {
                language = Locale.getDefault().isO3Language
            } catch (e: Throwable) {
                Timber.e(e)
            }
            if (TextUtils.isEmpty(language)) {
                language = Locale.getDefault().language
            }
            if (TextUtils.isEmpty(language)) {
                language = Locale.getDefault().toString()
            }
            return language
        }
    }

}
