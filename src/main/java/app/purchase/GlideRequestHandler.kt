/*
 * Loads an issue thumbnail for the payment screen. It is invoked with an Activity and a numeric
 * maximum size, and builds thumbnail parameters for the newspaper. It rounds the size with
 * ScaleSteps.roundToLargeStep and turns caching off. The bitmap reaches the view model's cover
 * image through a BitmapTarget.
 */
package app.purchase

import android.app.Activity
import app.image.IssueThumbnailParams
import app.image.ScaleSteps
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

class GlideRequestHandler(
    val newspaperInfo: NewspaperInfo,
    val viewModel: PaymentViewModel
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        val activity = p1 as Activity
        val maxSize = (p2 as Number).toInt()

        val info = newspaperInfo
        val params = IssueThumbnailParams(info)
        params.maxSize = ScaleSteps.roundToLargeStep(maxSize)
        params.cacheEnabled = false
        val request = params.loadThumbnailForActivity(activity)

        request.into(BitmapTarget(viewModel))
    }
}
