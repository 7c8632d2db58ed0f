/*
 * Holds one issue-order response: string extras such as the cid, date, title and price, the store
 * and bundle products, and several flags, all passed across a Parcel. Every constructor ends up in
 * the eight-argument one. That constructor copies the product list into a mutable list, or uses an
 * empty LinkedList when given null. applyProductDetails fills in store prices and titles and
 * removes products that have no details, so getProductIds and iapProductSkus give the pruned list
 * afterwards. writeToParcel and CREATOR must use the same field order. isAcknowledged,
 * skipDownload, includeSupplements and billingSkuInfo are not parceled, so they come back with
 * their default values.
 */
package com.evsanor.pressreader.android.core

import timber.log.Timber

import android.os.Parcel
import android.os.Parcelable
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.iap.IapProduct
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import com.android.billingclient.api.ProductDetails
import app.gallery.ServiceCursorHelper

open class GetIssuesResponse : Parcelable {
    /**
     * Raw key-value data. The cid, date, title and price getters read from it on every call.
     */
    val extras: HashMap<String, String>
    /**
     * Never null after construction. applyProductDetails mutates it in place.
     */
    var iapProducts: MutableList<IapProduct>
    var bundleProducts: List<BundleProduct>?
    var service: Service?
    val isCached: Boolean
    val isPurchased: Boolean
    var isOptedOut: Boolean
    var extraText: String?
    var isAcknowledged = false
    var skipDownload = false
    var includeSupplements = false
    /** The store purchase (sku, token) the order was sent with, if any. */
    var billingSkuInfo: billing2.IapData? = null

    final override fun describeContents(): Int {
        return 0
    }

    /**
     * Default response: empty collections, the service ServiceCursorHelper reports as current, not
     * cached, purchased, not opted out, and no extra text.
     */
    constructor() : this(
        HashMap(),
        ArrayList(),
        ArrayList(),
        ServiceCursorHelper.currentService(),
        false,
        true,
        false,
        null
    )

    constructor(
        extras: HashMap<String, String>,
        iapProducts: List<IapProduct>?,
        bundleProducts: List<BundleProduct>?,
        service: Service?,
        isCached: Boolean,
        isPurchased: Boolean
    ) : this(extras, iapProducts, bundleProducts, service, isCached, isPurchased, false, null)

    constructor(
        extras: HashMap<String, String>,
        iapProducts: List<IapProduct>?,
        bundleProducts: List<BundleProduct>?,
        service: Service?,
        isCached: Boolean,
        isPurchased: Boolean,
        isOptedOut: Boolean,
        extraText: String?
    ) {
        this.extras = extras
        // toMutableList makes a copy, so removals made later by applyProductDetails leave the
        // caller's list unchanged.
        this.iapProducts = iapProducts?.toMutableList() ?: LinkedList()
        this.bundleProducts = bundleProducts
        this.service = service
        this.isCached = isCached
        this.isPurchased = isPurchased
        this.isOptedOut = isOptedOut
        this.extraText = extraText
    }

    /**
     * Collects the product ids in list order, for example products A and B give ["A", "B"]. It
     * builds a new list on every call.
     */
    fun getProductIds(): ArrayList<String> {
        val size = iapProducts?.size ?: 0
        val productIds = ArrayList<String>(size)
        for (i in 0 until size) productIds.add(iapProducts!![i].productId)
        return productIds
    }

    /** The iap products' ids (the store is asked for their details), as the products stand now. */
    val iapProductSkus: MutableList<String> get() = getProductIds()

    fun getCid(): String? {
        return extras["cid"]
    }

    /**
     * Parses extras["date"] with the pattern yyyy-MM-dd in the US locale. On a ParseException it
     * logs the error and rethrows it as a RuntimeException.
     */
    fun getDate(): Date {
        return try {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(extras["date"])
        } catch (e: ParseException) {
            Timber.e(e, "No valid issue data")
            throw RuntimeException(e)
        }
    }

    val issueTitle: String?
        get() = extras["issue-title"]
    val price: Double
        get() = try {
            // The value is parsed as a Float and then widened, so it keeps only float precision:
            // "9.99" becomes about 9.98999977. A missing key or unparsable text is logged and
            // gives 0.0.
            java.lang.Float.parseFloat(extras["price"]!!).toDouble()
        } catch (e: Exception) {
            Timber.e(e)
            0.0
        }

    /**
     * For each product, looks up its details by productId and copies over the title, formatted
     * price, numeric price and currency. Products with no entry, or a null entry, are removed. An
     * empty map therefore empties the list.
     */
    fun applyProductDetails(details: Map<String, ProductDetails?>) {
        val products = iapProducts
        if (products != null) {
            // Products without matching details are dropped from the list
            val iterator = (products as MutableList<IapProduct>).iterator()
            while (iterator.hasNext()) {
                val iapProduct = iterator.next()
                val each = details[iapProduct.productId]
                if (each != null) {
                    iapProduct.selectedProduct = each
                    // The product counts as a subscription when it has at least one subscription
                    // offer.
                    val hasOffers = each.subscriptionOfferDetails != null && each.subscriptionOfferDetails!!.isNotEmpty()
                    iapProduct.isSubscription = hasOffers
                    val title: String = each.title
                    if (hasOffers) {
                        // Uses the last pricing phase of the first offer. Micros are divided by
                        // one million, so 4_990_000 becomes 4.99f. A missing phase gives a null
                        // price, a value of 0 and an empty currency code.
                        val lastBillingPeriod = each.subscriptionOfferDetails!![0]?.pricingPhases?.pricingPhaseList?.lastOrNull()
                        iapProduct.price = lastBillingPeriod?.formattedPrice
                        iapProduct.title = title
                        iapProduct.priceValue = (lastBillingPeriod?.priceAmountMicros ?: 0L) / 1_000_000f
                        iapProduct.currencyCode = lastBillingPeriod?.priceCurrencyCode ?: ""
                    } else {
                        // Without subscription offers, one-time purchase details are expected. If
                        // they are null, the !! throws NullPointerException.
                        val priceInfo: ProductDetails.OneTimePurchaseOfferDetails = each.oneTimePurchaseOfferDetails!!
                        iapProduct.price = priceInfo.formattedPrice
                        iapProduct.title = title
                        iapProduct.priceValue = priceInfo.priceAmountMicros / 1_000_000f
                        iapProduct.currencyCode = priceInfo.priceCurrencyCode
                    }
                } else {
                    // Removing through the iterator avoids a ConcurrentModificationException
                    // during the loop.
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Write order: extras, iap products, bundle products, service, isCached, isPurchased,
     * extraText, isOptedOut. createFromParcel reads the fields in this same order.
     */
    final override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeMap(extras)
        out.writeTypedList(iapProducts)
        out.writeTypedList(bundleProducts)
        out.writeParcelable(service, flags)
        out.writeInt(if (isCached) 1 else 0)
        out.writeInt(if (isPurchased) 1 else 0)
        out.writeString(extraText)
        out.writeInt(if (isOptedOut) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetIssuesResponse?> =
            object : Parcelable.Creator<GetIssuesResponse?> {
                override fun createFromParcel(p: Parcel): GetIssuesResponse {
                    val extras = HashMap<String, String>()
                    val iapProducts =
                        ArrayList<IapProduct>()
                    val bundleProducts =
                        ArrayList<BundleProduct>()
                    // Each read must mirror the write order exactly. Reading out of order shifts
                    // every field that follows.
                    p.readMap(extras, HashMap::class.java.classLoader)
                    p.readTypedList(iapProducts, IapProduct.CREATOR)
                    p.readTypedList(bundleProducts, BundleProduct.CREATOR)
                    val service =
                        p.readParcelable<Service>(Service::class.java.classLoader)
                    // Booleans are stored as ints, and only the value 1 is read as true.
                    val isCached = p.readInt() == 1
                    val isPurchased = p.readInt() == 1
                    val extraText = p.readString()
                    val isOptedOut = p.readInt() == 1
                    return GetIssuesResponse(
                        extras,
                        iapProducts,
                        bundleProducts,
                        service,
                        isCached,
                        isPurchased,
                        isOptedOut,
                        extraText
                    )
                }

                override fun newArray(size: Int): Array<GetIssuesResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
