/*
 * Thumbnail handler that reshapes each cover bitmap before display. transformBitmap scales it to a
 * width of size, keeping the aspect ratio but never going below position pixels tall, and
 * roundCorners then crops it from the top to at most position pixels and masks it to a rounded
 * rectangle. The corner radius comes from a dimension resource read once per instance, and
 * subclasses reuse roundCorners with their own scaling.
 */
package app.thumbnail

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import app.core.ServiceIssue
import app.di.AppComponent3
import app.dialogs.IssueItemHandler
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

open class RoundedThumbnail(
    newspaper: ServiceIssue,
    subscription: io.reactivex.disposables.CompositeDisposable,
    baseUrl: String,
    size: Int,
    position: Int,
    isFreeIssuesEnabled: Boolean = false,
    showServiceName: Boolean = false,
    autoDownload: Boolean = false,
    mode: NewspaperFilter.FilterMode = NewspaperFilter.FilterMode.All
) : IssueItemHandler(
    newspaper,
    subscription,
    baseUrl,
    size,
    position,
    isFreeIssuesEnabled,
    showServiceName,
    autoDownload,
    mode
) {
    private val cornerRadius = AppComponent3.current().appContext.resources.getDimension(R.dimen.publications_cell_corner_radius)

    override fun transformBitmap(bitmap: Bitmap): Bitmap {
        // For example, size 200 and a 400×600 bitmap give scale 0.5 and targetHeight 300; with
        // position 320 the height is raised to 320, stretching the image vertically.
        val scale = size.toFloat() / bitmap.width
        val targetHeight = (bitmap.height * scale).toInt()
        val bitmap1 = Bitmap.createScaledBitmap(
            bitmap,
            size,
            if (targetHeight < position) position else targetHeight,
            false
        )
        return roundCorners(bitmap1)
    }

    fun roundCorners(bitmap: Bitmap): Bitmap {
        // Keeps only the top rows, so after transformBitmap the result is exactly position pixels
        // tall.
        val height = if (bitmap.height <= position) bitmap.height else position
        val source = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, height)
        // ARGB_8888 keeps an alpha channel so the cut-away corners can be transparent.
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, source.width, source.height)
        val rectF = RectF(rect)

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        // The rounded rectangle is drawn first as a mask; SRC_IN then keeps source pixels only
        // where the mask is opaque, leaving the corners clear, so swapping these steps would not
        // clip the bitmap.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(source, rect, rect, paint)
        // Detaches the canvas from the output bitmap before it is returned.
        canvas.setBitmap(null)

        return output
    }
}
