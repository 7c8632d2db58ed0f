/*
 * Glide target that loads a square bitmap i pixels on each side and passes it to an
 * InterestCellImageSetter, which is held as a plain (Bitmap) -> Unit function.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.publications.ui3.InterestCellImageSetter
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BitmapTargetAdapter(
    i: Int,
    callback: InterestCellImageSetter
) : CustomTarget<Bitmap>(i, i) {
    val callback: (Bitmap) -> Unit = callback

    /**
     * The target keeps no reference to the delivered bitmap, so there is nothing to release here.
     */
    override fun onLoadCleared(drawable: Drawable?) {}

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback(resource)
    }
}
