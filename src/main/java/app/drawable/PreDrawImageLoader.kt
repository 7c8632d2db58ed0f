/*
 * Puts off a thumbnail request until the image view is about to draw, when its width is known. The
 * request is skipped if the view's tag no longer equals the expected value.
 */
package app.drawable

import android.graphics.Bitmap
import android.view.ViewTreeObserver
import app.image.IssueThumbnailParams
import app.image.ScaleSteps
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.view.PRImageView

class PreDrawImageLoader(
    private val view: PRImageView,
    private val expectedTag: Int,
    private val loader: ThumbnailLoader,
    private val filter: NewspaperInfo,
    private val completion: (Bitmap) -> Unit
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // The listener removes itself first, so each registration triggers at most one request.
        view.viewTreeObserver.removeOnPreDrawListener(this)
        if (view.tag == expectedTag) {
            val params = IssueThumbnailParams(filter)
            params.retryCount = ScaleSteps.roundToSmallStep(view.width)
            params.cacheEnabled = false
            filter.hashCode().let {
                // The view is retagged with the filter's hash, and the same value goes to the
                // callback together with the view.
                view.tag = it
                loader.callback?.onThumbnailReady(
                    params,
                    ThumbnailTagCallback(view, it, completion)
                )
            }
        }
        // Returning true lets the current draw pass go ahead.
        return true
    }
}
