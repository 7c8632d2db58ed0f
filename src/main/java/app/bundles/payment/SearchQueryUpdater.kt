/*
 * Pushes a new base URL into the list's cell binder once the list and its adapter exist.
 */
package app.bundles.payment

import app.bundle.ui.BundleListAdapter

class SearchQueryUpdater(private val fragment: BundlePaymentOptionsFragment) : (String?) -> Unit {

    override fun invoke(baseUrl: String?) {
        val optionsList = fragment.optionsList ?: return
        // If the adapter is not yet a BundleListAdapter, the value is dropped and not kept for
        // later.
        val binder = (optionsList.adapter as? BundleListAdapter)?.cellBinder ?: return
        binder.baseUrl = baseUrl!!
    }
}
