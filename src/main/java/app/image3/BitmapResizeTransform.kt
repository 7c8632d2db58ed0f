package app.image3

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Always scales to the fixed width and height given here; the requested outWidth and outHeight are
 * ignored.
 */
class BitmapResizeTransform(val width: Int, val height: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        Bitmap.createScaledBitmap(
            toTransform,
            width,
            height,
            false,
        )

    /**
     * Adds the class name and the target size to the cache key, so instances with different sizes have distinct keys.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) =
        messageDigest.update("app.image3.BitmapResizeTransform($width,$height)".toByteArray(Charsets.UTF_8))
}
