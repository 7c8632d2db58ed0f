package com.evsanor.pressreader.android.iap

import android.os.Parcel
import android.os.Parcelable
import com.android.billingclient.api.ProductDetails
import com.evsanor.pressreader.android.core.catalog.Newspaper
import java.util.Date

/**
 * A store product that the server offers for an issue (one "products" entry of the issues reply):
 * its store id (the sku), name, the bundle it sells and its flags. The store's details
 * ([selectedProduct], title, price) are filled in once the store has answered for it.
 */
class IapProduct(
    var storeName: String?,
    var storeId: String?,
    var editions: String?,
    var bundleId: String?,
    var isSubscription: Boolean,
    var isNonConsumable: Boolean,
    var isRenewable: Boolean
) : Parcelable {

    /** The store's product id (the sku); read as productId, id and sku. */
    val productId: String
        get() = storeId ?: ""
    val id: String
        get() = productId
    val sku: String
        get() = productId

    /** A subscription is kept only while this date is ahead of the request date; null: no end. */
    @JvmField
    var validUntilDate: Date? = null
    val validUntil: Date?
        get() = validUntilDate

    /** The store's details for the product, not parcelled: they come again from the store. */
    var selectedProduct: ProductDetails? = null
    val productDetails: ProductDetails?
        get() = selectedProduct
    var title: String? = null
    /** The price as the store formats it, e.g. "$4.99". */
    var price: String? = null
    /** The price in major units, e.g. 4.99. */
    var priceValue: Float = 0f
    var currencyCode: String = ""
    val currency: String
        get() = currencyCode
    val amount: Double
        get() = priceValue.toDouble()
    val PriceAmount: Float
        get() = priceValue
    val priceText: String?
        get() = price

    var date: Date? = null

    /** The publications of the bundle this product sells. */
    var relatedItems: List<Any> = ArrayList()
    val issues: List<Newspaper>
        get() = relatedItems.filterIsInstance<Newspaper>()
    var trialEligible: Boolean = false
    var quantity: Int = 0

    private constructor(p: Parcel) : this(
        p.readString(),
        p.readString(),
        p.readString(),
        p.readString(),
        p.readInt() == 1,
        p.readInt() == 1,
        p.readInt() == 1
    ) {
        validUntilDate = p.readLong().let { if (it == -1L) null else Date(it) }
        title = p.readString()
        price = p.readString()
        priceValue = p.readFloat()
        currencyCode = p.readString() ?: ""
        date = p.readLong().let { if (it == -1L) null else Date(it) }
        trialEligible = p.readInt() == 1
        quantity = p.readInt()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(storeName)
        out.writeString(storeId)
        out.writeString(editions)
        out.writeString(bundleId)
        out.writeInt(if (isSubscription) 1 else 0)
        out.writeInt(if (isNonConsumable) 1 else 0)
        out.writeInt(if (isRenewable) 1 else 0)
        out.writeLong(validUntilDate?.time ?: -1L)
        out.writeString(title)
        out.writeString(price)
        out.writeFloat(priceValue)
        out.writeString(currencyCode)
        out.writeLong(date?.time ?: -1L)
        out.writeInt(if (trialEligible) 1 else 0)
        out.writeInt(quantity)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IapProduct> = object : Parcelable.Creator<IapProduct> {
            override fun createFromParcel(p: Parcel): IapProduct = IapProduct(p)
            override fun newArray(size: Int): Array<IapProduct?> = arrayOfNulls(size)
        }
    }
}
