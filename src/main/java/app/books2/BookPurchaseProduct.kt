/*
 * Describes a purchasable book offer as parsed by Gson, with pricing in raw and formatted form, an
 * auto-renew flag and an optional sponsor. Only token, price and sponsor are readable from
 * outside. The other fields feed equals, hashCode and toString, and each of those three methods
 * covers every field.
 */
package app.books2

import com.google.gson.annotations.SerializedName

class BookPurchaseProduct {

    @SerializedName("type")
    private lateinit var type: String

    @SerializedName("title")
    private lateinit var title: String

    @SerializedName("token")
    lateinit var token: String

    @SerializedName("currency")
    private var currency: String? = null

    /**
     * Keeps 0 when the JSON has no price; discount below defaults the same way.
     */
    @SerializedName("price")
    var price: Float = 0f

    @SerializedName("formattedPrice")
    private lateinit var formattedPrice: String

    @SerializedName("discount")
    private var discount: Float = 0f

    @SerializedName("formattedDiscount")
    private lateinit var formattedDiscount: String

    @SerializedName("total")
    private lateinit var total: String

    @SerializedName("formattedTotal")
    private lateinit var formattedTotal: String

    @SerializedName("productId")
    private lateinit var productId: String

    /**
     * Stays false when the key is missing.
     */
    @SerializedName("autoRenewEnabled")
    private var autoRenewEnabled: Boolean = false

    /**
     * May be absent; equals then matches only when both sponsors are null.
     */
    @SerializedName("sponsor")
    var sponsor: BookSponsor? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookPurchaseProduct) return false

        if (type != other.type) return false
        if (title != other.title) return false
        if (token != other.token) return false
        if (currency != other.currency) return false
        // Floats are compared with compareTo rather than ==, so NaN matches NaN and 0.0 differs
        // from -0.0, in line with the Float.hashCode used for hashing.
        if (price.compareTo(other.price) != 0) return false
        if (formattedPrice != other.formattedPrice) return false
        if (discount.compareTo(other.discount) != 0) return false
        if (formattedDiscount != other.formattedDiscount) return false
        if (total != other.total) return false
        if (formattedTotal != other.formattedTotal) return false
        if (productId != other.productId) return false
        if (autoRenewEnabled != other.autoRenewEnabled) return false
        if (sponsor != other.sponsor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (title.hashCode())
        result = 31 * result + (token.hashCode())
        // Currency and sponsor are nullable; Kotlin's hashCode on null gives 0, so a missing value
        // still folds in.
        result = 31 * result + (currency.hashCode())
        result = 31 * result + (price.hashCode())
        result = 31 * result + (formattedPrice.hashCode())
        result = 31 * result + (discount.hashCode())
        result = 31 * result + (formattedDiscount.hashCode())
        result = 31 * result + (total.hashCode())
        result = 31 * result + (formattedTotal.hashCode())
        result = 31 * result + (productId.hashCode())
        result = 31 * result + (autoRenewEnabled.hashCode())
        result = 31 * result + (sponsor.hashCode())
        return result
    }

    override fun toString(): String {
        return "BookPurchaseProduct(type=$type, title=$title, token=$token, currency=$currency, price=$price, formattedPrice=$formattedPrice, discount=$discount, formattedDiscount=$formattedDiscount, total=$total, formattedTotal=$formattedTotal, productId=$productId, autoRenewEnabled=$autoRenewEnabled, sponsor=$sponsor)"
    }
}
