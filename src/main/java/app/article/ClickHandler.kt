package app.article

import android.view.View
import app.bundles.payment.BundlePaymentOptionsFragment

/**
 * The kind selects how target is cast: 0 is ArticleFragment, 1 is BundlePaymentOptionsFragment.
 * A mismatched target throws ClassCastException on click.
 */
class ClickHandler(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as ArticleFragment
                fragment.hideAdsAndShowToolbar()
            }
            1 -> {
                val fragment = target as BundlePaymentOptionsFragment
                fragment.dismissWithResult(0, null)
            }
        }
    }
}
