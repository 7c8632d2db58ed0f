/*
 * Glide target that requests a square bitmap of the given size in both dimensions and hands the
 * result to an InterestCellImageSetter; clearing the load does nothing because no drawable is
 * held.
 */
package app.publications.ui3

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

class InterestImageTarget(size: Int, callback: InterestCellImageSetter) : com.bumptech.glide.request.target.CustomTarget<Bitmap>(size, size) {
    private val callback: (Bitmap) -> Unit = callback

    override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
        callback(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) = Unit
}
