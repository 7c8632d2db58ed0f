/*
 * Glide bitmap transformation that scales a cover to 200 pixels wide, keeps its top 200 rows, and
 * redraws them through a rectangular mask onto a new ARGB bitmap.
 */
package app.sections

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.min

class RoundedCoverTransform : BitmapTransformation() {

    private val targetWidth = 200
    private val targetHeight = 200

    /**
     * Writes the class name and target sizes into the key, so this variant gets its own cache key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("${javaClass.name}:$targetWidth:$targetHeight".toByteArray(Charsets.UTF_8))
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val scaledBitmap = getScaledBitmap(toTransform)

        // The scaled height is at least 200, so this always keeps exactly the top 200 rows: a 400
        // by 1000 source scales to 200 by 500 and keeps 200 by 200.
        val clipped = min(scaledBitmap.height, targetHeight)
        val clippedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.width, clipped)

        val outputBitmap = Bitmap.createBitmap(
            clippedBitmap.width,
            clippedBitmap.height,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(outputBitmap)

        val paint = Paint()

        val rect = Rect(0, 0, clippedBitmap.width, clippedBitmap.height)
        val rectF = RectF(rect)
        // The corner radius is zero, so the drawn rectangle has square corners and the mask keeps
        // every pixel of the clipped bitmap.
        val roundPx = 0f

        paint.isAntiAlias = true

        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

        // SRC_IN keeps source pixels only where the rectangle was just drawn.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        canvas.drawBitmap(clippedBitmap, rect, rect, paint)
        canvas.setBitmap(null);

        return outputBitmap
    }

    private fun getScaledBitmap(toTransform: Bitmap): Bitmap {
        val widthResized = targetWidth
        // The height follows the aspect ratio but is raised to 200 when shorter, so an 800 by 200
        // source becomes 200 by 200, stretched vertically.
        var heightResized = toTransform.height * (widthResized.toFloat() / toTransform.width.toFloat())
        if (heightResized < targetHeight) {
            heightResized = targetHeight.toFloat()
        }

        return Bitmap.createScaledBitmap(
            toTransform,
            widthResized,
            heightResized.toInt(),
            false
        )
    }
}
