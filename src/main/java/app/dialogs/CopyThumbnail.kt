/*
 * Rounded thumbnail for a service issue that uses All whenever no filter mode is given, and rounds
 * the corners of every bitmap passed to transformBitmap.
 */
package app.dialogs

import android.graphics.Bitmap
import app.core.ServiceIssue
import app.thumbnail.RoundedThumbnail
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class CopyThumbnail(
    newspaper: ServiceIssue, subscription: io.reactivex.disposables.CompositeDisposable,
    baseUrl: String, size: Int, pos: Int, showFree: Boolean, showSmart: Boolean, showBadge: Boolean,
    filterMode: NewspaperFilter.FilterMode?) :
RoundedThumbnail(newspaper, subscription, baseUrl, size, pos, showFree, showSmart, showBadge, filterMode ?: NewspaperFilter.FilterMode.All) {

    override fun transformBitmap(bitmap: Bitmap): Bitmap {
        // createBitmap is given the full source area, from (0,0) to its width and height, so
        // roundCorners receives the entire image uncropped.
        return roundCorners(Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height))
    }
}
