/*
 * A Glide target that asks for a square bitmap of the given size and passes each ready bitmap to
 * the callback.
 */
package app.issues2

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.drawable.ThumbnailTagCallback
import com.bumptech.glide.request.target.CustomTarget as SizedImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition

class BitmapTarget(
    size: Int,
    onResourceReady: ThumbnailTagCallback
) : SizedImageTarget<Bitmap>(size, size) {

    val onBitmapReady: (Bitmap) -> Unit = onResourceReady

    /**
     * Nothing is released here, because this target only hands the bitmap on and never stores it.
     */
    override fun onLoadCleared(placeholder: Drawable?) {

    }

    override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
        onBitmapReady(resource)
    }

}
