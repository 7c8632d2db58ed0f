/*
 * Forwards a bitmap only while the view still carries the tag it had when the callback was made,
 * so a result arriving after the view was re-tagged is dropped.
 */
package app.drawable

import android.graphics.Bitmap
import android.view.View

class ThumbnailTagCallback(val view: View, val tag: Int, val onBitmap: Function1<Bitmap, Unit>) : Function1<Bitmap, Unit> {
     override operator fun invoke(image: Bitmap) {
        if (view.tag == tag) {
            onBitmap.invoke(image)
        }
    }
}
