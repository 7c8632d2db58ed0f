/*
 * On binding products, adds product bundles and sets up the sign-in link, skipping the link when
 * the fragment has no view.
 */
package app.bundles.payment

import app.payment.PaymentOptionsFragment
import app.purchase.PaymentData

class HomeListFragment : PaymentOptionsFragment() {
    override fun bindProducts(data: PaymentData) {
        addProductBundles()
        setupSignInLink(view ?: return)
    }
}
