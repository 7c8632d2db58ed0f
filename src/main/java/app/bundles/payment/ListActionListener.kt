/*
 * Routes user actions from the bundle list to the fragment's view model. Bundle, bundle-info and
 * product purchases run only through the fragment's registration gate, so a purchase can wait
 * until registration is done. Restore and refresh go straight to the view model. Thumbnail
 * requests are loaded with Glide into a bitmap target that reports back through the given
 * callback.
 */
package app.bundles.payment

import app.bundle.ui.BundleButtonBinder
import app.drawable.ThumbnailTagCallback
import app.image.IssueThumbnailParams
import app.image.ScaleSteps
import app.issues2.BitmapTarget
import com.bumptech.glide.request.target.Target
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct

internal class ListActionListener(private val fragment: BundlePaymentOptionsFragment) : BundleButtonBinder.BundleActionListener {

    override fun onBundleSelected(bundle: Bundle) {
        // The purchase is wrapped so it runs only after the registration step handled by the
        // fragment.
        BundlePaymentOptionsFragment.runAfterRegistration(fragment) {
            fragment.viewModel.purchaseBundle(fragment.requireActivity(), bundle, null)
        }
    }

    override fun onBundleInfoSelected(info: NewspaperBundleInfo, bundle: Bundle) {
        BundlePaymentOptionsFragment.runAfterRegistration(fragment) {
            // Same as a plain bundle purchase, but it passes the chosen newspaper info instead of
            // null.
            fragment.viewModel.purchaseBundle(fragment.requireActivity(), bundle, info)
        }
    }

    override fun onProductSelected(product: IapProduct) {
        BundlePaymentOptionsFragment.runAfterRegistration(fragment) {
            fragment.viewModel.launchPurchaseFlow(fragment.requireActivity(), product)
        }
    }

    override fun onThumbnailReady(params: IssueThumbnailParams, callback: ThumbnailTagCallback) {
        // A fragment detached from its activity drops the request, so no load starts without a
        // context.
        val activity = fragment.activity ?: return
        val requestBuilder = params.loadThumbnailForActivity(activity)
        // On a first attempt, a retry count of zero, the thumbnail is loaded at original size; on
        // a retry, the count goes through ScaleSteps.roundToSmallStep to pick a width.
        val width = params.retryCount.takeIf { it > 0 }?.let(ScaleSteps::roundToSmallStep) ?: Target.SIZE_ORIGINAL

        val target = BitmapTarget(width, callback)
        requestBuilder.into(target)
    }

    override fun onRestorePurchases() {
        fragment.viewModel.restorePurchases()
    }

    override fun onRefresh() {
        fragment.viewModel.refresh()
    }
}
