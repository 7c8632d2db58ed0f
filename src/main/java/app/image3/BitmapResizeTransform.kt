package app.image3

import android.graphics.Bitmap
import a8.d_2
import g8.h_2
import java.security.MessageDigest

/**
 * Always scales to the fixed width and height given here; the requested outWidth and outHeight are
 * ignored.
 */
class BitmapResizeTransform(val width: Int, val height: Int) : h_2() {
    override fun c(pool: d_2, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        Bitmap.createScaledBitmap(
            toTransform,
            width,
            height,
            false,
        )

    /**
     * Adds nothing to the cache key, so instances with different sizes share one key.
     */
    override fun a(messageDigest: MessageDigest) = Unit
}
