/*
 * Starts a thumbnail load for an image view: it tags the view with the NewspaperInfo hash and
 * registers a PreDrawImageLoader that runs when the view is about to draw.
 */
package app.drawable

import app.image.IssueThumbnailParams
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.view.PRImageView
import android.graphics.Bitmap

class ThumbnailLoader {
    interface ThumbnailCallback {
        fun onThumbnailReady(params: IssueThumbnailParams, tagCallback: ThumbnailTagCallback)
    }

    var callback: ThumbnailCallback? = null

    fun loadThumbnail(thumbnail: PRImageView, info: NewspaperInfo, completion: Function1<Bitmap, Unit>) {
        val hashCode = info.hashCode()
        // The tag holds this item's hash, so a later tag check such as ThumbnailTagCallback's can
        // tell whether the view still shows this item.
        thumbnail.setTag(hashCode)
        thumbnail.viewTreeObserver.addOnPreDrawListener(
            PreDrawImageLoader(
                thumbnail,
                hashCode,
                this,
                info,
                completion
            )
        )
    }
}
