/*
 * Glide target for a square bitmap of the given side length: each delivered bitmap goes to
 * onBitmapLoaded, and clearing the load does nothing.
 */
package app.publications

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BitmapTarget(
    size: Int,
    private val onBitmapLoaded: (Bitmap) -> Unit,
) : CustomTarget<Bitmap>(size, size) {
    override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
        onBitmapLoaded(resource)
    }

    override fun onLoadCleared(errorDrawable: Drawable?) {
    }
}
