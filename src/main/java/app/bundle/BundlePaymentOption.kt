/*
 * Models the rows of a bundle purchase choice. Each subclass wraps a list of items with a type
 * code: fixed (3, 1, 2, 4, 7) for most, and given by the caller for the two text rows. Each
 * exposes a payload naming the row's item. The three bundle-backed subclasses lazily turn their
 * bundles into (issue count, price) pairs and pick the cheapest pair with the companion's helpers.
 * Equality and hash code use only the concrete class, the type code and the items, so fields such
 * as newspapers or active never affect them.
 */
package app.bundle

import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * items is a var and takes part in equals and hashCode, so replacing it changes the option's hash
 * while it sits in a hash-based collection.
 */
abstract class BundlePaymentOption<T>(@JvmField var items: List<T>, val type: Int) {

    /**
     * Wraps a single item in a one-element list, so items.first() in the subclasses always finds
     * it.
     */
    constructor(item: T, type: Int) : this(listOf(item), type)

    abstract fun getPayload(): Any

    class BundleOption(
        bundles: List<Bundle>,
        newspapers: ArrayList<HubItem.Newspaper>
    ) : BundlePaymentOption<Bundle>(bundles, 3) {
        val newspapers: List<HubItem.Newspaper> = newspapers
        /**
         * Computed on first access: each bundle's issue count paired with its store product price
         * when one is set, otherwise with the bundle's own price.
         */
        val pricePairs: List<Pair<Int, Float>> by lazy { bundles.toPricePairs() }
        /**
         * Holds the cheapest pair, not the highest; for an empty bundle list it is (0,
         * Float.MAX_VALUE).
         */
        val maxPrice: Pair<Int, Float> by lazy { pricePairs.maxEntry() }
        /**
         * first() throws NoSuchElementException when the bundle list is empty.
         */
        override fun getPayload(): Any = items.first().bundleId
    }

    class BundleListOption(
        bundles: List<Bundle>,
        newspapers: ArrayList<HubItem.Newspaper>
    ) : BundlePaymentOption<Bundle>(bundles, 1) {
        val newspapers: List<HubItem.Newspaper> = newspapers
        val pricePairs: List<Pair<Int, Float>> by lazy { bundles.toPricePairs() }
        val maxPrice: Pair<Int, Float> by lazy { pricePairs.maxEntry() }
        override fun getPayload(): Any = items.first().bundleId
    }

    class PricedBundleOption(
        bundles: List<Pair<Bundle, NewspaperBundleInfo>>,
        newspapers: ArrayList<HubItem.Newspaper>
    ) : BundlePaymentOption<Pair<Bundle, NewspaperBundleInfo>>(bundles, 2) {
        val newspapers: List<HubItem.Newspaper> = newspapers
        /**
         * Unlike the other options, the pairs follow the order set by BundleStatusComparator, and
         * the fallback price comes from the paired NewspaperBundleInfo rather than from the
         * bundle.
         */
        val pricePairs: List<Pair<Int, Float>> by lazy {
            bundles
                .sortedWith(BundleStatusComparator<Any>())
                .map { (bundle, info) ->
                    val issueCount = bundle.getIssueCount()
                    // For example, a bundle with no store product and info.price 4.99 yields
                    // (issueCount, 4.99).
                    val price = bundle.iapProduct?.PriceAmount?.toFloat() ?: info.price
                    issueCount to price
                }
        }
        val maxPrice: Pair<Int, Float> by lazy { pricePairs.maxEntry() }
        /**
         * items keep the order they were given, and only pricePairs is sorted, so this first
         * bundle need not match the first price pair.
         */
        override fun getPayload(): Any = items.first().first.bundleId
    }

    class NewspaperInfoOption(
        newspaperBundleInfo: NewspaperBundleInfo,
        val bundle: Bundle,
        val active: Boolean
    ) : BundlePaymentOption<NewspaperBundleInfo>(newspaperBundleInfo, 4) {
        override fun getPayload(): Any = items.first().catalogId
    }

    class ProductNameOption(
        singleIapProduct: IapProduct,
        val issues: GetIssuesResponse?,
        val active: Boolean
    ) : BundlePaymentOption<IapProduct>(singleIapProduct, 7) {
        /**
         * A product without a productId yields an empty string as payload.
         */
        override fun getPayload(): Any = items.first().productId ?: ""
    }

    class PageCountOption(text: String, type: Int) : BundlePaymentOption<String>(text, type) {
        /**
         * The payload is the constant 5 whatever the text or type.
         */
        override fun getPayload(): Any = 5
    }

    class PageOption(text: String, type: Int) : BundlePaymentOption<String>(text, type) {
        /**
         * The payload is the constant 6 whatever the text or type.
         */
        override fun getPayload(): Any = 6
    }

    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing classes keeps, for example, a PageCountOption and a PageOption with the same
        // text and type from being equal.
        if (javaClass != other?.javaClass) return false
        other as BundlePaymentOption<*>
        if (type != other.type) return false
        if (items != other.items) return false
        return true
    }

    final override fun hashCode(): Int {
        // Uses only type and items, the fields equals compares, so equal options always share a
        // hash.
        var result = type
        result = 31 * result + items.hashCode()
        return result
    }

    companion object {
        fun List<Bundle>.toPricePairs() = map {
            it.getIssueCount() to (it.iapProduct?.PriceAmount?.toFloat() ?: it.getPrice())
        }

        // Picks the entry with the lowest price
        fun List<Pair<Int, Float>>.maxEntry(): Pair<Int, Float> {
            // Starting from Float.MAX_VALUE, any real price replaces the seed, and the strict
            // comparison keeps the earliest of tied prices; [(4, 9.99), (12, 24.99), (1, 2.99)]
            // gives (1, 2.99).
            var result = 0 to Float.MAX_VALUE
            forEach {
                if (result.second > it.second) {
                    result = it
                }
            }

            return result
        }
    }
}
