/*
 * Shows the sign-in view unless loading is in progress or the build hides login. INVISIBLE keeps
 * its layout space.
 */
package app.bundles.payment

import android.view.View

internal class LoadingVisibilityHandler(private val fragment: BundlePaymentOptionsFragment) : (Boolean?) -> Unit {

    override fun invoke(loading: Boolean?) {
        fragment.signInView?.let {
            // A null loading value counts as not loading, so the view is shown unless login is
            // hidden.
            val authorizationVisible = loading != true && !fragment.viewModel.appConfiguration.oemBuildParams.hideLogin
            it.setVisibility(if (authorizationVisible) View.VISIBLE else View.INVISIBLE)
        }
    }
}
