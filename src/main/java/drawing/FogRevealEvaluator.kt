/*
 * Animates a rounded hole in a dark fog overlay. For each fraction it interpolates a RectF between
 * the start and end rectangles and clears the fog bitmap. It then fills everything outside the
 * rounded rectangle with translucent black and invalidates the image view. The returned rectangle
 * is the animated value; for example, left moving from 0 to 15 at fraction 0.5 gives 7.
 */
package drawing

import android.animation.TypeEvaluator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.widget.ImageView

class FogRevealEvaluator(private val pagePreviewFog: ImageView, private val fogBitmap: Bitmap)
    : TypeEvaluator<Any> {

    override fun evaluate(fraction: Float, startValue: Any, endValue: Any): Any {
        // The casts throw when the animator supplies values other than RectF.
        val start = startValue as RectF
        val end = endValue as RectF
        // Each offset is truncated to whole pixels before being added
        val rectF = RectF(
                start.left + ((end.left - start.left) * fraction).toInt(),
                start.top + ((end.top - start.top) * fraction).toInt(),
                start.right + ((end.right - start.right) * fraction).toInt(),
                start.bottom + ((end.bottom - start.bottom) * fraction).toInt())
        val path = Path()
        path.addRoundRect(rectF, 4f, 4f, Path.Direction.CW)
        val canvas = Canvas(fogBitmap)
        // Clears the previous frame, so each frame starts from a fully transparent bitmap.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // clipOutPath exists from API 26; older versions use XOR against the full canvas to
        // exclude the path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(path)
        } else {
            canvas.clipPath(path, Region.Op.XOR)
        }
        // Alpha 136 of 255 gives about 53 percent black outside the hole.
        canvas.drawARGB(136, 0, 0, 0)
        pagePreviewFog.invalidate()
        return rectF
    }
}
