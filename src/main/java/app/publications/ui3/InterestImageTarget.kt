package app.publications.ui3

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

/**
 * Bitmap target of the given size that passes each loaded image to the cell setter.
 */
class InterestImageTarget(size: Int, callback: InterestCellImageSetter) : q8.c_2<Bitmap>(size) {
    private val callback: (Bitmap) -> Unit = callback

    override fun d(resource: Bitmap, transition: r8.d_2<in Bitmap>?) {
        callback(resource)
    }

    /**
     * Clearing the placeholder does nothing, so the cell keeps its last bitmap.
     */
    override fun n(placeholder: Drawable?) = Unit
}
