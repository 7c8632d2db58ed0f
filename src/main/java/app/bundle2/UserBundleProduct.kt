package app.bundle2

import app.bundles.SubscriptionStatus
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import java.util.ArrayList
import java.util.Date

/**
 * Combines user product bundle parameters with actual bundle product
 */
data class UserBundleProduct(
    val userProductId: Int,
    val bundleProduct: BundleProduct,
    val status: SubscriptionStatus,
    var renewDate: Date? = null,
    val bundleItems: List<Newspaper> = ArrayList()
)
