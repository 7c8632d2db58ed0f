/*
 * Turns a flow of ScreenEffect values into UI actions on a NewOrderFragment while that fragment's
 * lifecycle owner is resumed. NewOrderCollector.collect suspends in repeatOnLifecycle, which
 * builds a fresh StateCollector each time the owner reaches RESUMED and cancels that collection
 * when the owner drops below it. StateCollector makes one UiStateHandler per collection and passes
 * every emitted effect to its emit method. emit reads and writes fragment state such as binding,
 * isFirstLoad, progressDialog and orderPlaced. The progress dialog is created by one effect and
 * dismissed by others, so those effects share the fragment's progressDialog field.
 */
package app.catalog4

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.core.MutableRef
import app.image.ImageLoaderManager
import app.image.ImageRequest
import app.image.IssueThumbnailParams
import app.image.ScaleSteps
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.ui.MastheadImageTarget
import com.evsanor.pressreader.android.ui.NewOrderFragment
import com.evsanor.pressreader.android.ui.ScreenEffect
import kotlinx.coroutines.flow.Flow
import java.text.SimpleDateFormat
import java.util.Locale
import dimens.DeviceUtils

internal class NewOrderCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<ScreenEffect>,
    private val fragment: NewOrderFragment,
) {
    /**
     * Suspends until the lifecycle owner is destroyed. Collection is cancelled when the owner
     * leaves RESUMED and starts again with a new subscription on the next resume, so what a
     * restart receives depends on the flow.
     */
    suspend fun collect() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            StateCollector(flow, fragment).collect()
        }
    }

    private class StateCollector(
        private val flow: Flow<ScreenEffect>,
        private val fragment: NewOrderFragment,
    ) {

        /**
         * Each call makes a new handler, so nothing carries over in the handler between restarts;
         * all lasting state lives on the fragment.
         */
        suspend fun collect() {
            val handler = UiStateHandler(fragment)
            flow.collect { handler.emit(it) }
        }

        class UiStateHandler(
            private val fragment: NewOrderFragment
        ) {
            /**
             * Each branch acts directly on the fragment's views or dialogs, so it relies on a live
             * binding and an attached activity, since requireActivity and requireContext throw
             * when the fragment is detached.
             */
            suspend fun emit(value: ScreenEffect) {
                when (value) {
                    is ScreenEffect.Finish -> {
                        fragment.finish(value.code, null)
                    }

                    // Runs only on the first load. The flag is cleared first so that later effects
                    // of this type do nothing, and then the top margins of the thumbnail and the
                    // content are set to zero.
                    ScreenEffect.OnShowProgress -> {
                        val binding = fragment.binding
                        if (fragment.isFirstLoad) {
                            fragment.isFirstLoad = false
                            val layoutParams = (binding.orderThumbnail.layoutParams as ViewGroup.MarginLayoutParams)
                            val oldMargin = layoutParams.topMargin
                            (binding.orderThumbnail.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                            (binding.orderContent.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                                0
                            // A re-layout is requested only when the thumbnail's margin actually
                            // changed, for example from 16 to 0; if it was already 0, no layout
                            // pass is requested here.
                            if(oldMargin != 0) binding.orderThumbnail.requestLayout()
                        }
                    }

                    // The progress dialog is created once and kept on the fragment, so
                    // OnLoadingStart and OnDismiss can dismiss the same instance later. It can be
                    // cancelled but not by a touch outside it, and cancelling it calls
                    // onCancelProgress.
                    ScreenEffect.OnHideProgress -> {
                        if (fragment.progressDialog == null) {
                            fragment.progressDialog = fragment.userNotification.createProgressDialog(
                                fragment.requireActivity(),
                                fragment.getString(R.string.dlg_processing),
                                true,
                                null
                            )
                            fragment.progressDialog?.setCanceledOnTouchOutside(false)
                            fragment.progressDialog
                                ?.setOnCancelListener {
                                    fragment.onCancelProgress()
                                }
                        }
                        // Showing only when not already visible keeps repeated effects from
                        // calling show again on a dialog that is up.
                        if (fragment.progressDialog?.isShowing != true) {
                            fragment.progressDialog?.show()
                        }
                    }

                    ScreenEffect.OnLoadingStart -> {
                        fragment.progressDialog?.dismiss()
                    }

                    // Hides any progress dialog, then offers retry or cancel after a server
                    // contact error.
                    ScreenEffect.OnDismiss -> {
                        fragment.progressDialog?.dismiss()
                        // One ref per dialog, shared by both button handlers and created as false
                        // each time this effect arrives.
                        val lastTryIsCancel = MutableRef<Boolean>(false)
                        val builder = AlertDialog.Builder(fragment.requireActivity())
                        builder.setTitle(R.string.error_dialog_title)
                        builder.setMessage(R.string.error_contacting_server)
                        builder.setPositiveButton(R.string.btn_retry) { _, _ ->
                            fragment.onRetry(lastTryIsCancel, fragment)
                        }
                        builder.setNegativeButton(R.string.btn_cancel) { _, _ ->
                            fragment.onCancel(lastTryIsCancel, fragment)
                        }
                        builder.show()
                    }

                    ScreenEffect.OnScrollTop -> {
                        fragment.adjustImageWidth()
                    }

                    ScreenEffect.OnLoadingDone -> {
                        fragment.downloadProgress?.hide()
                    }

                    is ScreenEffect.ShowErrorDialog -> {
                        val message = value.message
                        // The title is a string resource id resolved here, while the message is
                        // passed on as given.
                        fragment.userNotification.createSimpleAlertDialog(
                            fragment.requireActivity(),
                            fragment.getString(value.title),
                            message
                        ).show()
                    }

                    ScreenEffect.StartListenState -> {
                        // Asks the fragment to show issue details with all three arguments null.
                        fragment.showIssueDetails(null, null, null)
                    }

                    is ScreenEffect.OnStartDownload -> {
                        fragment.placeOrder(value.type, value.openOnReady, value.forceDownload)
                    }

                    is ScreenEffect.OnLoadThumbnail -> {
                        val newspaper = value.selectedNewspaper
                        // Tablets load the thumbnail through ImageLoaderManager into
                        // orderThumbnail; other devices size thumbnailContainer and load through a
                        // MastheadImageTarget. Both paths do nothing unless a newspaper and
                        // dateInfo are present.
                        if (fragment.isTablet) {
                            val binding = fragment.binding
                            if (newspaper != null && value.dateInfo != null) {
                                // The clone, not the selected newspaper, receives the issue
                                // version, id and date from dateInfo before the request is built
                                // from it.
                                val issueItemCopy = newspaper.clone() as Newspaper
                                issueItemCopy.issueVersion = value.dateInfo.issueVersion
                                issueItemCopy.issueId = value.dateInfo.issueId
                                issueItemCopy.issueDate = value.dateInfo.issueDate

                                val request = IssueThumbnailParams(issueItemCopy)
                                // Uses the laid-out thumbnail width when known. Before the first
                                // layout the width is 0, so the helper's thumbnailWidth is used
                                // instead.
                                if (binding.orderThumbnail.width > 0) {
                                    request.scaleStep = ScaleSteps.forWidth(binding.orderThumbnail.width)
                                } else {
                                    request.scaleStep =
                                        ScaleSteps.forWidth(fragment.popupHelperLazy.value.thumbnailWidth)
                                }
                                request.fadeIn = false
                                val thumbnail = fragment.binding.orderThumbnail
                                // A placeholder is sized only while the view has no image. Its
                                // width is the scale step and its height keeps the page aspect
                                // ratio, falling back to 200 by 200 when either page dimension is
                                // not positive.
                                if (thumbnail.isImageEmpty()) {
                                    if (issueItemCopy.pageHeight > 0) {
                                        if (issueItemCopy.pageWidth > 0) {
                                            val emptyImageWidth = request.scaleStep
                                            // Example: a scale step of 300 with a page 1200 wide
                                            // and 1600 high gives 300 * 1600 / 1200 = 400.
                                            val newHeight =
                                                (emptyImageWidth * issueItemCopy.pageHeight * 1.0f / issueItemCopy.pageWidth).toInt()
                                            thumbnail.setEmptyImage(emptyImageWidth, newHeight)
                                        } else {
                                            thumbnail.setEmptyImage(200, 200)
                                        }

                                    } else {
                                        thumbnail.setEmptyImage(200, 200)
                                    }
                                }

                                // The logo progress is shown before the request is queued; the
                                // logo itself is visible only while the thumbnail is still empty.
                                binding.logoLoader?.setLogoProgressVisibility(View.VISIBLE);
                                binding.logoLoader?.setLogoVisibility(if (binding.orderThumbnail.isImageEmpty()) View.VISIBLE else View.INVISIBLE);

                                ImageLoaderManager.getInstance().enqueue(ImageRequest(binding.orderThumbnail, request))
                            }
                        } else {
                            var request: IssueThumbnailParams
                            val binding = fragment.binding
                            if (newspaper != null && value.dateInfo != null) {
                                // Nothing happens on this path when the layout has no
                                // thumbnailContainer.
                                if (binding.thumbnailContainer != null) {
                                    // orderPlaced holds the computed container width and is set
                                    // only while it is 0, so the width is computed once. That
                                    // happens only after the container has a height and the page
                                    // has a positive width.
                                    if (fragment.orderPlaced == 0 && newspaper.pageWidth > 0 && binding.thumbnailContainer!!.height > 0) {
                                        // the thumbnail width follows the page aspect ratio, kept between the minimum and the maximum width
                                        val height = binding.thumbnailContainer!!.height
                                        val maxZoomRatio = (fragment.popupHelperLazy.value.screenWidth *
                                                0.8f *
                                                1.0f)
                                        val minZoomRatio = (DeviceUtils.dpToPx(200) *
                                                1.0f / height)
                                        val ar = newspaper.pageWidth * 1.0f / newspaper.pageHeight
                                        // width = min(max(aspect, minZoomRatio), maxZoomRatio /
                                        // height) * height. Example: a height of 1000 and a screen
                                        // width of 1080 give a cap of 864 / 1000 = 0.864. With
                                        // 200dp at 600 px the floor is 0.6, and a 1200 by 1600
                                        // page has aspect 0.75, so the width is 750. A page height
                                        // of 0 makes the aspect infinite, which the cap turns into
                                        // 864.
                                        fragment.orderPlaced = ((if (ar < minZoomRatio) minZoomRatio else ar)
                                            .coerceAtMost(maxZoomRatio / height) *
                                                binding.thumbnailContainer!!.height).toInt()
                                        binding.thumbnailContainer!!.layoutParams.width = fragment.orderPlaced
                                        binding.thumbnailContainer!!.requestLayout()
                                    }

                                    val issueItemCopy = newspaper.clone() as Newspaper
                                    issueItemCopy.issueVersion = value.dateInfo.issueVersion
                                    issueItemCopy.issueId = value.dateInfo.issueId
                                    issueItemCopy.issueDate = value.dateInfo.issueDate
                                    request = IssueThumbnailParams(issueItemCopy)

                                    // Falls back to the screen width while the container has not
                                    // been measured.
                                    if (binding.thumbnailContainer!!.width > 0) {
                                        request.scaleStep = ScaleSteps.forWidth(binding.thumbnailContainer!!.width)
                                    } else {
                                        request.scaleStep =
                                            ScaleSteps.forWidth(fragment.popupHelperLazy.value.screenWidth)
                                    }
                                    request.fadeIn = false
                                    // The request is built against orderThumbnail but delivered to
                                    // a MastheadImageTarget that holds the newspaper, the fragment
                                    // and the binding.
                                    request.buildRequest(binding.orderThumbnail).into(
                                        MastheadImageTarget(
                                            newspaper,
                                            fragment,
                                            binding
                                        )
                                    )
                                }
                            }
                        }
                    }

                    is ScreenEffect.TrackNewspaperOrder -> {
                        fragment.analyticsService
                            .trackNewspaperOrder(
                                fragment.requireActivity(),
                                value.selectedNewspaper
                            )
                    }

                    is ScreenEffect.OpenPayment -> {
                        // Only the all-options branch records an analytics event before placing
                        // the order; the other branch places an order with no tracking.
                        if (value.isAllOptions) {
                            fragment.analyticsService.trackAllOptions()
                            fragment.placeOrder(2, false, false)
                        } else {
                            fragment.placeOrder(0, true)
                        }
                    }

                    is ScreenEffect.AskForPurchase -> {
                        val date = value.date
                        // The date is formatted with the pattern from R.string.date_format_1 in
                        // the default locale. The message is that formatted date, then " - ", then
                        // value.price.
                        val dateFormat = SimpleDateFormat(
                            fragment.requireContext().getString(R.string.date_format_1),
                            Locale.getDefault()
                        )
                        val builder =
                            AlertDialog.Builder(fragment.requireActivity())
                        builder.setTitle(fragment.getString(R.string.issue_purchase_confirmation_title))
                        builder.setMessage(
                            dateFormat.format(date) + " - "
                                    + value.price
                        )
                        builder.setPositiveButton(
                            fragment.requireActivity().getString(R.string.btn_yes)
                        ) { _, _ ->
                            fragment.onConfirmPurchase()
                        }
                        // No only closes the dialog; the purchase goes ahead only through
                        // onConfirmPurchase on Yes.
                        builder.setNegativeButton(
                            fragment.requireActivity().getString(R.string.btn_no)
                        ) { _, _ ->
                        }
                        builder.show()
                    }

                }
            }
        }
    }
}
