package access

import com.evsanor.pressreader.android.iap.IapProduct
import java.util.Date

/**
 * The server's answer about one issue's access: the date it is readable until (null when it is
 * not), and the in-app products that would open it, which the order screen narrows to those the
 * store knows.
 */
class IssueAccessStatus(
    val result: Date?,
    val iapProducts: MutableList<IapProduct> = ArrayList()
) {
    /** The store ids of the issue's in-app products. */
    fun skus(): List<String> = iapProducts.map { it.sku }

    /** The products the store can sell for the issue. */
    fun getAvailableProducts(): List<IapProduct> = iapProducts

    /** Whether the issue can be bought in the app at all. */
    val isIapAvailable: Boolean
        get() = iapProducts.isNotEmpty()
}
