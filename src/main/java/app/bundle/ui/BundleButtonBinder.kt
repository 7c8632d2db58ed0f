/*
 * Fills purchase buttons with bundle price labels and routes their clicks back through one shared
 * listener field. bindBundles sorts bundles by period and pairs each button index with the bundle
 * and the price entry at the same index, adding a savings text computed against a weekly price.
 * bindBundleButton labels one button from a bundle info instead. Both build their labels through
 * priceText, which picks a per-period format string and then fills in the price. The click
 * listeners read listener at click time, so setting it after binding still takes effect.
 */
package app.bundle.ui

import android.content.Context
import android.view.View
import app.core.Period
import app.drawable.ThumbnailLoader
import app.files.formatPrice
import app.files.formatPriceInDefaultLocale
import com.google.android.material.button.MaterialButton
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Binds bundle prices to [MaterialButton]s and sets their click listeners.
 */
class BundleButtonBinder(baseUrl: String) {

    var baseUrl = baseUrl

    /**
     * Read only when a click or restore happens; while it is null, those events are dropped.
     */
    var listener: BundleActionListener? = null

    val dateFormat: SimpleDateFormat =
            SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault())

    val helper = ThumbnailLoader()

    fun bindBundles(bundles: List<Bundle>, prices: List<Pair<Int, Float>>, iapWeekPrice: Pair<Int, Float>, holder: BundleListAdapter.BundleCell, ctx: Context) {

        // Must run before childCount is read, because the loop covers however many buttons the
        // cell holds after this call; sortedBundles and prices need at least that many entries or
        // indexing throws.
        holder.addPurchaseButtons(bundles.size)

        // bundles are sorted by period, prices keep their given order
        val sortedBundles = bundles.sortedWith(PeriodComparator())

        val childCount = holder.purchaseButtons.childCount
        for (i in 0 until childCount) {

            val bundle = sortedBundles[i]
            // Index i of prices is matched to the i-th bundle after sorting, so the two line up
            // only when prices are given in that same sorted order.
            val raw = prices[i]

            // Prefers the store product's currency, then the bundle's own, then an empty code.
            val currencyCode = bundle.iapProduct?.currency ?: bundle.currency ?: ""

            val saving = savingsText(ctx, raw, iapWeekPrice, currencyCode)

            (holder.purchaseButtons.getChildAt(i) as MaterialButton).apply {
                visibility = View.VISIBLE
                // Falls back from the store product's formatted amount to the bundle's priceText
                // and finally to the currency code followed by getPrice() with two decimals, e.g.
                // currency "USD" and 4.5 give "USD4.50".
                val displayPrice = bundle.iapProduct?.let {
                    formatPriceInDefaultLocale(it.amount, it.currency)
                } ?: bundle.priceText ?: String.format(Locale.getDefault(), "%s%.2f", bundle.currency ?: "", bundle.getPrice())
                text = priceText(context, bundle, displayPrice, saving)
                // Mode 0 makes the click call listener.onBundleSelected with this bundle.
                setOnClickListener(ViewActionListener(0, this@BundleButtonBinder, bundle) as View.OnClickListener)
            }
        }
    }

    /**
     * Binds a single bundle button.
     * @param shouldBeInapp whether the price is shown with its period and [monthly] text
     */
    fun bindBundleButton(
            button: MaterialButton,
            bundle: Bundle,
            info: NewspaperBundleInfo,
            shouldBeInapp: Boolean,
            monthly: String
    ) {
        button.visibility = View.VISIBLE

        // In-app mode wraps the price in the period format and appends monthly as the trailing
        // text; otherwise the bare formatted price is shown.
        val price = if (shouldBeInapp) {
            val displayPrice = bundle.iapProduct?.let {
                formatPriceInDefaultLocale(it.amount, it.currency)
            } ?: info.formatPrice(bundle.currency ?: "")
            priceText(button.context, bundle, displayPrice, monthly)
        } else {
            bundle.iapProduct?.let {
                formatPriceInDefaultLocale(it.amount, it.currency)
            } ?: info.formatPrice(bundle.currency ?: "")
        }
        button.text = price

        button.setOnClickListener(
                BundleButtonClickListener(this, info, bundle) as View.OnClickListener
        )
    }

    /**
     * Notified when a bundle button is clicked.
     */
    interface BundleActionListener : ThumbnailLoader.ThumbnailCallback {
        fun onBundleSelected(bundle: Bundle)
        fun onProductSelected(iapProduct: IapProduct)

        fun onBundleInfoSelected(info: NewspaperBundleInfo, bundle: Bundle)

        fun onRefresh()

        /** The restore purchases row was tapped. */
        fun onRestorePurchases()
    }

    /** The restore purchases row's action, handed to the listener. */
    fun restorePurchases() {
        listener?.onRestorePurchases()
    }

    /**
     * Orders bundles by descending period.
     */
    class PeriodComparator : Comparator<Bundle?> {
        override fun compare(a: Bundle?, b: Bundle?): Int {
            // Arguments are swapped so higher ordinals come first: ordinal 1 for a and 3 for b
            // give a positive result, placing b ahead. Either bundle being null throws on the
            // non-null assertion.
            return compareValues(b!!.getPeriod().ordinal, a!!.getPeriod().ordinal)
        }
    }

    companion object {

        fun priceText(context: Context, bundle: Bundle, price: String, savings: String): String {
            // Each branch yields a format with a %s for the price; periods not listed show the
            // price alone.
            val format = when (bundle.getPeriod()) {
                Period.BiYearly -> context.resources.getString(R.string.bundle_price_per_bi_year)
                Period.Yearly -> context.resources.getString(R.string.bundle_price_per_year)
                Period.HalfYearly -> context.resources.getString(R.string.bundle_price_per_half_year)
                Period.Quarterly -> context.resources.getString(R.string.bundle_price_per_quarter)
                Period.Monthly -> context.resources.getString(R.string.bundle_price_per_month)
                Period.BiWeekly -> context.resources.getString(R.string.bundle_price_per_bi_week)
                Period.Weekly -> context.resources.getString(R.string.bundle_price_per_week)
                // Passing the literal "%s" keeps a placeholder in the result so the second format
                // call can still insert the price, while the quantity fills the remaining
                // argument.
                Period.Months -> String.format(
                    context.resources.getString(R.string.bundle_price_per_amount_months),
                    "%s",
                    bundle.quantity
                )
                else -> "%s"
            }

            var formated = String.format(
                Locale.US,
                format,
                price
            )

            // A non-empty savings string follows after a single space, e.g. "X" and "Y" give "X
            // Y".
            if (savings.isNotEmpty()) {
                formated += " $savings"
            }
            return formated
        }

        /**
         * Formats the amount saved against [weekPrice] scaled to the count of [bundlePrice],
         * or returns an empty string when nothing is saved.
         */
        fun savingsText(ctx: Context, bundlePrice: Pair<Int,Float>, weekPrice: Pair<Int,Float>, currency: String): String {
            // Example: bundle (4, 10.0) against week (1, 3.0) gives 3.0 * 4 = 12.0, which minus
            // 10.0 is positive, so a savings text is shown.
            val weeksDifferent = bundlePrice.first.toFloat()
            val differencePrice = weekPrice.second * weeksDifferent

            // Only a positive difference survives; zero or a loss becomes -1, so the branch below
            // returns an empty string.
            val per = if (differencePrice - bundlePrice.second <= 0) -1f else weekPrice.second * bundlePrice.first.toFloat() - bundlePrice.second

            return if (per > 0) {
                val formatRes = R.string.bundle_price_save
                val format = ctx.resources.getString(formatRes)
                // The saved amount is formatted in the default locale with the bundle's currency,
                // then placed into the save string resource.
                String.format(/* locale = */ Locale.US, /* format = */ format, /* ...args = */ formatPrice(per.toDouble(), currency, Locale.getDefault()))
            } else {
                ""
            }
        }
    }
}
