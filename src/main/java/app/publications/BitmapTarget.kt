package app.publications

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import q8.c_2
import r8.d_2

class BitmapTarget(
    size: Int,
    private val onBitmapLoaded: (Bitmap) -> Unit,
) : c_2<Bitmap>(size) {
    /**
     * Passes each loaded bitmap straight to the callback.
     */
    override fun d(resource: Bitmap, glideAnimation: d_2<in Bitmap>?) {
        onBitmapLoaded(resource)
    }

    /**
     * A load failure is ignored, so the callback never runs for it.
     */
    override fun n(errorDrawable: Drawable?) {
    }
}
