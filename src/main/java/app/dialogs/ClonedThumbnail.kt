/*
 * Rounded thumbnail for a service issue: a null filter mode falls back to All, and each bitmap
 * given to transformBitmap comes back with its corners rounded.
 */
package app.dialogs

import android.graphics.Bitmap
import app.core.ServiceIssue
import app.thumbnail.RoundedThumbnail
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class ClonedThumbnail(newspaper: ServiceIssue, subscription: io.reactivex.disposables.CompositeDisposable,
                      baseUrl: String, size: Int, pos: Int, showFree: Boolean, showSmart: Boolean, showBadge: Boolean,
                      filterMode: NewspaperFilter.FilterMode?):
    RoundedThumbnail(newspaper, subscription, baseUrl, size, pos, showFree, showSmart, showBadge, filterMode ?: NewspaperFilter.FilterMode.All){

    override fun transformBitmap(bitmap: Bitmap): Bitmap {
        // The region passed to createBitmap starts at (0,0) and spans the full width and height,
        // so roundCorners gets the whole image with nothing cropped.
        return roundCorners(Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height))
    }
}
