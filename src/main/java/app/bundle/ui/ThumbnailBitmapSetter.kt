/*
 * Callback that shows a delivered bitmap in the single-issue cell's image view.
 */
package app.bundle.ui

import android.graphics.Bitmap

internal class ThumbnailBitmapSetter(holder: BundleListAdapter.SingleIssueCell) : (Bitmap) -> Unit {

    private val holder = holder

    override fun invoke(bitmap: Bitmap) {
        holder.image.setImageBitmap(bitmap)
    }
}
