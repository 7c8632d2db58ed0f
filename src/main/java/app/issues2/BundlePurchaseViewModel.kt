/*
 * Builds the list of bundle and single-issue purchase options shown for an issue or a set of
 * catalog ids (cids). Three sources load on their own: bundle states from bundleRepository, the
 * latest issues for each cid from issuesCache, and newspapers from filterLoader. Each of them
 * calls rebuildItems when it changes, and rebuildItems does nothing until all three have data. It
 * then filters the bundles and queries product details for their SKUs, handing the result to
 * IssueBundleUpdater, or posts buildItems output straight to itemsLiveData when there is no SKU.
 * paymentOptions must be set before subscribe or refresh, because getCids reads it to decide which
 * cids to load.
 */
package app.issues2

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import timber.log.Timber
import androidx.lifecycle.MutableLiveData
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.publications.model.HubItem
import app.gallery.ServiceCursorHelper
import app.bundle.BundlePaymentOption
import java.util.Date
import app.bundles.BundleManager
import app.core.Resource
import app.core.hasData
import app.core.isError
import app.core.isLoading
import app.core.ResourceProvider as ResourcesManager
import app.search2.CatalogLoader
import app.search2.LatestIssuesRepository
import app.settings3.AppConfig
import app.settings3.SettingsStore
import app.purchase.PaymentViewModel
import app.purchase.PurchaseViewModel
import billing.PurchaseProcessor
import app.issues.IssuesRepository
import billing2.BillingManager
import analytics3.CompositeAnalyticsTracker

/**
 * Only bundleRepository is kept as a field; every other dependency goes to PaymentViewModel.
 */
class BundlePurchaseViewModel(
    private val bundleRepository: BundleManager,
    resourcesManager: ResourcesManager,
    issueRepository: IssuesRepository,
    billingService: BillingManager,
    appConfiguration: AppConfig,
    inAppDataSource: PurchaseProcessor,
    userSettings: SettingsStore,
    paymentDataDelegate: PurchaseViewModel,
    analyticsTracker: CompositeAnalyticsTracker
) : PaymentViewModel(
    issueRepository,
    billingService,
    appConfiguration,
    inAppDataSource,
    resourcesManager,
    userSettings,
    paymentDataDelegate,
    analyticsTracker
) {
    companion object {
        // Builds the options only once bundles, per-cid issues and newspapers all have data.
        private fun rebuildItems(vm: BundlePurchaseViewModel) {
            val bundlesState = vm.bundleRepository.bundlesState.value
            // With no cids, resultsByCid is empty and all returns true, so only the bundles and
            // the newspapers need data.
            if (bundlesState.hasData && vm.resultsByCid.values.all { it.hasData } && vm.newspapers.hasData) {
                val cids = vm.getCids()
                val bundlesData = bundlesState ?: Resource.Success(emptyList<Bundle>(), false)
                val issueResponse = vm.paymentOptions?.issueResponse
                // Products that carry a bundleId are attached to bundles; the rest are
                // single-issue products listed on their own.
                val bundleProducts = issueResponse?.iapProducts?.filter { it.bundleId != null }
                val issueProducts = issueResponse?.iapProducts?.filter { it.bundleId == null }
                // A bundle with a matching product is kept and gets that product set on it as a
                // side effect. Purchased bundles with no product are dropped. For the others the
                // rule depends on the cids. With no cids, only bundles with no trial and a price
                // above 0 are kept. With cids, a bundle must have a trial or a price and must
                // contain the cids. Example: cids ["a"], a trial bundle priced 0 that contains "a"
                // is kept.
                bundlesData.data?.let { bundles ->
                    bundles.filterTo(ArrayList<Bundle>()) { bundle ->
                        bundleProducts?.firstOrNull { it.bundleId == bundle.bundleId }?.let {
                            bundle.iapProduct = it
                            true
                        } ?: if (!bundle.isPurchased) {
                            if (cids.isEmpty()) {
                                !bundle.hasTrial && bundle.getPrice() > 0f
                            } else (bundle.hasTrial || bundle.getPrice() > 0f) && bundle.containsCid(
                                *cids.toTypedArray()
                            )
                        } else false
                    }.let { bundlesToBuy ->
                        val skuList = (bundlesToBuy.asSequence()
                            .filter { it.sku != null }
                            .map { it.sku ?: "" }
                            .toList()
                                + (issueProducts?.map(IapProduct::sku) ?: emptyList()))

                        // SKUs need product details from the billing service first; with none, the
                        // options are built at once.
                        if (skuList.isNotEmpty()) {
                            val productsRequest = vm.paymentDataDelegate.billingService
                                .queryProductDetails(skuList)
                            val productsObserver = productsRequest.subscribe(
                                IssueBundleUpdater(
                                    issueResponse,
                                    bundlesToBuy,
                                    vm,
                                    issueProducts,
                                    bundlesData
                                ), Consumer<Throwable> { throwable -> Timber.d(throwable) }
                            )
                            // Stored so that onCleared disposes the query. A failed query is only
                            // logged and leaves itemsLiveData unchanged.
                            vm.disposables.add(productsObserver)
                        } else {
                            vm.itemsLiveData.value =
                                bundlesData.mapData(vm.buildItems(bundlesToBuy, issueProducts, issueResponse))
                        }
                    }
                }
            }
        }

        // Newspapers whose cid is listed are moved to the front, in their original order.
        private fun List<Newspaper>.toHubItems(
            cids: List<String>?,
            newDate: Date?
        ): ArrayList<HubItem.Newspaper> =
            ArrayList<HubItem.Newspaper>().apply {
                // Counts the listed newspapers inserted so far, so each one lands after the
                // earlier listed ones. Example: [A, B, C] with cids [C, A] gives [A, C, B].
                var index = 0
                this@toHubItems.forEach { newspaper ->
                    if (cids?.contains(newspaper.cid) == true) {
                        add(index, HubItem.Newspaper(newspaper.let {
                            // When a date is given and differs, a clone gets the date instead of
                            // the element of the source list.
                            if (newDate != null && it.date != newDate) {
                                (it.clone() as Newspaper).apply {
                                    date = newDate
                                }
                            } else it
                        }))
                        index++
                    } else {
                        add(HubItem.Newspaper(newspaper))
                    }
                }
            }
    }

    /**
     * Replaced by the loader's current state in subscribe and by each loader callback.
     */
    private var newspapers: Resource<List<Newspaper>>? = Resource.Idle(false)
    /**
     * Keyed by cid alone, although issuesCache keys by service and cid; a new subscribe overwrites
     * the entries.
     */
    private val resultsByCid = mutableMapOf<String, Resource<List<Newspaper>>>()
    /**
     * Kept so that a later subscribe can drop the previous bundles subscription.
     */
    private var bundlesDisposable: Disposable? = null
    private val filterLoader = CatalogLoader(null)
    /**
     * The cache size comes from an integer resource.
     */
    private val issuesCache = LatestIssuesRepository(
        resourcesManager.context.resources
            .getInteger(R.integer.publications_latest_issues_count)
    )

    /**
     * Receives Loading from refresh and the built options from rebuildItems.
     */
    val itemsLiveData = MutableLiveData<Resource<List<BundlePaymentOption<*>>>>()
    val messageLiveData = MutableLiveData<String>()
    var paymentOptions: BundlePaymentOptions? = null

    /**
     * Null when no issue response is set; buildItems uses it for bundle validity and for date
     * overrides.
     */
    val issueDate: Date?
        get() =
            paymentOptions?.issueResponse?.getDate()

    /**
     * Does nothing when there is no current service. Loading is posted only if a source is still
     * loading after subscribing and refreshing.
     */
    fun refresh() {
        val service = ServiceCursorHelper.currentService() ?: return

        subscribe(service)
        bundleRepository.refresh()

        if (bundleRepository.bundlesState.value is Resource.Loading || resultsByCid.values.any {
                it.isLoading
            } || newspapers.isLoading) {
            itemsLiveData.postValue(Resource.Loading())
        }
    }

    fun subscribe(service: Service) {
        val filter = createAllFilter().also {
            it.setService(service)
        }
        val cids: List<String> = getCids()

        cids.forEach { cid ->
            val key = service to cid
            // getIssues returns the current state now and later calls back with updates; the !!
            // requires a non-null state.
            resultsByCid[cid] = issuesCache.getIssues(key) {
                resultsByCid[cid] = it
                rebuildItems(this)
            }!!
        }

        // CompositeDisposable.remove also disposes the old subscription, so repeated refreshes
        // don't stack listeners.
        bundlesDisposable?.let { disposables.remove(it) }
        val bundlesObserver = bundleRepository.bundlesState.subscribe(
            { rebuildItems(this) },
            { throwable: Throwable -> Timber.d(throwable) },
            Functions.EMPTY_ACTION
        )
        bundlesDisposable = bundlesObserver
        disposables.add(bundlesObserver)

        // Same pattern as the issues: the current state now, then a callback that triggers a
        // rebuild.
        newspapers = filterLoader.loadPapers(filter) {
            newspapers = it
            rebuildItems(this)
        }
    }

    /**
     * Only failed entries are cleared and reset to Idle; successful results stay cached. refresh
     * then reloads what was reset.
     */
    fun resetCachedResults() {
        resultsByCid.asSequence()
            .filter { (_, v) -> v.isError }
            .forEach { (k, _) ->
                issuesCache.clearErrorCache(k)
                resultsByCid[k] = Resource.Idle(false)
            }

        if (newspapers is Resource.Error) {
            newspapers = Resource.Idle(false)
            filterLoader.clearCache()
        }

        refresh()
    }

    override fun onCleared() {
        super.onCleared()

        // Disposes the bundle and product subscriptions before the loaders' caches are emptied.
        disposables.clear()
        filterLoader.clearCache()
        issuesCache.clear()
    }

    /**
     * Options come out in a fixed order: the all-catalog bundle, single-issue options, priced
     * bundles per cid, grouped bundles, then the footer. Each stage removes the bundles it used
     * from the local copy, so a bundle appears in at most one option.
     */
    fun buildItems(
        bundlesAvailable: ArrayList<Bundle>,
        iapProducts: List<IapProduct>?,
        issueResponse: GetIssuesResponse?
    ): ArrayList<BundlePaymentOption<*>> {
        val bundles: MutableList<Bundle> = bundlesAvailable.toMutableList()
        val result = arrayListOf<BundlePaymentOption<*>>()
        val cids = getCids()
        val issueDate: Date? = issueDate

        // All-catalog bundles without a trial that are valid on the issue date form one option,
        // with every newspaper listed and the cids' papers first.
        bundles.filter { !it.hasTrial && it.isAll && it.isValidOn(issueDate) }
            .sortedWith(BundleDateComparator<Bundle>())
            .takeIf(List<Bundle>::isNotEmpty)?.let { allBundles ->
                result += BundlePaymentOption.BundleOption(
                    allBundles,
                    (newspapers?.data ?: emptyList()).toHubItems(
                        cids, issueDate
                    )
                )
                bundles.removeAll(allBundles)
            }

        // A null paymentOptions counts as allowing single issues.
        if (paymentOptions?.notAllowBuyingSingleIssue != true) {
            if (iapProducts.isNullOrEmpty()) {
                // With no IAP products, a trial bundle with a prepaid issue-date list stands in
                // for the issue's cid.
                paymentOptions?.issueResponse?.getCid()?.let { cid ->
                    val date = issueDate
                    // Stops after the first bundle that is removed from the remaining ones.
                    bundles.filter { it.hasTrial && it.prepaidMode == Bundle.PrepaidMode.PrepaidIssueDateList }
                        .any {
                            // first throws if the bundle has no info for this cid.
                            val info = it.infos.first { info -> info.catalogId == cid }
                            val newInfo = info.let { i ->
                                if (i.date != date && date != null) {
                                    // The issue date is set on a copy rather than on the bundle's
                                    // own info.
                                    i.copy().apply {
                                        this.date = date
                                    }
                                } else i
                            }

                            result += BundlePaymentOption.NewspaperInfoOption(
                                newInfo,
                                it,
                                paymentOptions?.showSingleIssueAsLatest == true
                            )
                            bundles.remove(it)
                        }
                }
            } else {
                // One option for each single-issue product, each sharing the same issue response.
                iapProducts.forEach {
                    result += BundlePaymentOption.ProductNameOption(
                        it,
                        issueResponse,
                        paymentOptions?.showSingleIssueAsLatest == true
                    )
                }
            }
        }

        // Only cids whose latest-issues list is non-empty get a priced option.
        cids.forEach { cid ->
            resultsByCid[cid]?.data?.takeIf(List<Newspaper>::isNotEmpty)?.let { issues ->
                val matchingBundles = bundles.filter { bundle ->
                    bundle.isValidOn(issueDate)
                            && ((bundle.hasTrial && bundle.prepaidMode != Bundle.PrepaidMode.PrepaidIssueDateList) || (!bundle.hasTrial && bundle.cidList.size == 1))
                            && bundle.infos.any { it.catalogId == cid || it.catalogId == "all" }
                }
                // A bundle is kept if its info for the cid, or for "all", has a price above 0, or
                // if the bundle itself has one.
                val pricedBundles = matchingBundles.filter { bundle ->
                    val info = bundle.infos.firstOrNull { it.catalogId == cid || it.catalogId == "all" }
                    (info?.price ?: 0f) > 0f || bundle.getPrice() > 0f
                }
                val infoPairs = pricedBundles.mapNotNull { bundle ->
                    val item = bundle.infos.firstOrNull { it.catalogId == cid || it.catalogId == "all" }
                    // Mutates the shared info. Example: an info price of 0 on a non-trial bundle
                    // priced 4.99 becomes 4.99.
                    if (!bundle.hasTrial && (item?.price ?: 0f) <= 0f && item != null) {
                        item.price = bundle.getPrice()
                    }
                    bundles.remove(bundle)

                    item?.let { bundle to it }
                }

                // At most one option per cid, holding the sorted pairs and the issues in their
                // loaded order.
                infoPairs.sortedWith(NewspaperInfoComparator<Pair<Bundle, NewspaperBundleInfo>>())
                    .takeIf(List<Pair<Bundle, NewspaperBundleInfo>>::isNotEmpty)?.let { pair ->
                        result += BundlePaymentOption.PricedBundleOption(
                            pair, issues.toHubItems(null, null)
                        )
                    }
            }
        }

        val relatedCids = getCids()
        val priceDate: Date? = issueDate
        val pricedOptions = arrayListOf<BundlePaymentOption.BundleListOption>()
        // Groups the remaining non-trial valid bundles by their sorted cid list, so [b, a] and [a,
        // b] share one option. Its hub items come from the first bundle's relatedItems.
        bundles
            .filter { !it.hasTrial && it.isValidOn(issueDate) }
            .groupBy { it.cidList.sorted() }
            .forEach { (_, bundleList) ->
                pricedOptions.add(
                    BundlePaymentOption.BundleListOption(
                        bundleList.sortedWith(BundleComparator<Bundle>()),
                        (bundleList.first().relatedItems as List<Newspaper>).toHubItems(relatedCids, priceDate)
                    )
                )
                bundles.removeAll(bundleList)
            }

        // Sorting is skipped when there are fewer than two options.
        if (pricedOptions.size > 1) {
            pricedOptions.sortWith(ShelfItemComparator<BundlePaymentOption.BundleListOption>())
        }
        result.addAll(pricedOptions)

        // The restore and footer entries are added only when there is some option; otherwise the
        // list stays empty.
        if (result.isNotEmpty()) {
            result += BundlePaymentOption.PageOption("RestorePurchasesItemView", 6)
            result += BundlePaymentOption.PageCountOption("FooterItemView", 5)
        }

        return result
    }

    // The given cids are used. When no cids were given, only the issue's own cid is used.
    private fun getCids(): List<String> {
        // A null paymentOptions, or no cids and no issue cid, gives an empty list.
        val options = paymentOptions
        if (options?.cids == null) {
            options?.issueResponse?.getCid()?.let { return listOf(it) }
        }
        return options?.cids ?: emptyList()
    }

    /**
     * cids null falls back to the issue's cid; showSingleIssueAsLatest is passed to every
     * single-issue option.
     */
    data class BundlePaymentOptions(
        val issueResponse: GetIssuesResponse?,
        val cids: List<String>?,
        val notAllowBuyingSingleIssue: Boolean,
        val showSingleIssueAsLatest: Boolean
    )
}
