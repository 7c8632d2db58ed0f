/*
 * Thumbnail variant that, when the app configuration's cropEnabled feature is on, scales covers to
 * a height of position instead of a width of size, widening results that come out too narrow, then
 * rounds the corners. With the feature off it behaves as RoundedThumbnail.
 */
package app.thumbnail

import android.graphics.Bitmap
import app.core.ServiceIssue
import app.di.AppComponent3

internal class ScaledThumbnail(
    newspaper: ServiceIssue,
    subscription: io.reactivex.disposables.CompositeDisposable,
    baseUrl: String,
    size: Int,
    position: Int,
    isFreeIssuesEnabled: Boolean,
    showServiceName: Boolean
) : RoundedThumbnail(
    newspaper,
    subscription,
    baseUrl,
    size,
    position,
    isFreeIssuesEnabled,
    showServiceName
) {
    /**
     * Read once at construction, so each instance keeps the setting it started with.
     */
    private val cropEnabled = AppComponent3.current().getAppConfiguration().features.cropEnabled

    override fun transformBitmap(bitmap: Bitmap): Bitmap {
        return if (cropEnabled) {
            var h = position
            val scale = h.toFloat() / bitmap.height
            var w = (bitmap.width * scale).toInt()
            // The scaled width is kept at no less than 70% of the cell width
            val minW = (size * 0.7).toInt()

            if (w < minW) {
                // For example, position 300, size 200 and a 100×400 bitmap give w 75, below minW
                // 140, so h becomes 560 and w 140; roundCorners later crops h back to 300.
                h = (h * minW.toFloat() / w).toInt()
                w = minW
            }
            roundCorners(Bitmap.createScaledBitmap(bitmap, w, h, false))
        } else {
            super.transformBitmap(bitmap)
        }

    }
}
