/*
 * Maps a UserBundleProduct to a PurchaseProductsVmModel, looking up the matching BundleStatus in
 * subscription to fill balance and dates. Set subscription before calling convert. Otherwise
 * endDate is null and purchaseDate falls back to the unlimited-archive text.
 */
package app.purchase.mapping

import android.content.Context
import app.bundle2.UserBundleProduct
import app.bundles.BundleStatus
import app.core.SubscriptionState
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import util.Converter
import purchase.PurchaseProductsVmModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SubscriptionViewMapper (private val context: Context):Converter<Any, Any>() {
    /**
     * Its items are cast to List<BundleStatus> and matched by userBundleId.
     */
    var subscription: SubscriptionState? = null
    private val dataFormat = SimpleDateFormat("dd MMMM yyyy, hh:mm", Locale.getDefault())

    override fun convert(from: Any): Any {
        // Any other input type throws ClassCastException.
        val userBundleProduct = from as UserBundleProduct

        // Matches the product id, as a string, against userBundleId, and takes the first match if
        // there are duplicates.
        val userBundle = (subscription?.items as List<BundleStatus>?)?.firstOrNull {
            userBundleProduct.userProductId.toString() == it.userBundleId
        }
        // A missing initial balance counts as "0"; without a matching bundle the description is still built
        val balanceDescription = if (userBundle?.let { it.initialBalance ?: "0" } != "0") {
            context.getString(R.string.balance_description, userBundle?.currentBalance, userBundle?.initialBalance)
        } else {
            null
        }
        // Only Months and Days produce a label, so any other unit leaves no period text.
        var periodDescription: String? = when(userBundleProduct.bundleProduct.validity.unit) {
            BundleProduct.Validity.DurationUnit.Months -> context.getString(R.string.period_monthly)
            BundleProduct.Validity.DurationUnit.Days -> context.getString(R.string.period_daily)
            else -> null
        }

        var purchaseDate = userBundle?.let { dataFormat.format(Date(it.issueStartDate)) }
            ?: context.getString(R.string.back_issue_archive_unlimited)
        userBundle?.issueStartDate?.let { issueStartDate ->
            if(Date().time - issueStartDate > 863913600000L) {
                purchaseDate = context.getString(R.string.back_issue_archive_unlimited)
            }
        }
        val title = userBundleProduct.bundleProduct.name
        // Stays null when there is no renew date.
        val renewDate = userBundleProduct.renewDate?.let {
            dataFormat.format(userBundleProduct.renewDate)
        }

        val endDate = userBundle?.let { dataFormat.format(it.endDate) }
        // Uppercases only the first character, so "monthly" becomes "Monthly".
        periodDescription = periodDescription?.replaceFirstChar {
            it.titlecase(Locale.getDefault())
        }
        return PurchaseProductsVmModel(
            id = userBundleProduct.userProductId,
            title = title,
            balanceDescription = balanceDescription,
            renewDate = renewDate,
            endDate = endDate,
            periodDescription = periodDescription,
            purchaseDate = purchaseDate
        )
    }
}
