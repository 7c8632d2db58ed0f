/*
 * Shows a featured document as a rounded thumbnail over a newspaper built from that document, with
 * the free, smart and badge flags all off. Loaded bitmaps are scaled to a computed size and then
 * rounded. The preview is taken from the document's preview URL, at a width stepped from the
 * thumbnail size. A tap logs an article-open event with the stored article position and then opens
 * the document. The tracker from createAction starts or clears reading on the item, or reopens a
 * rebuilt document, depending on the reported download state.
 */
package app.dialogs

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import analytics3.CompositeAnalyticsTracker
import app.core.ImageUrlBuilder
import app.di.AppComponent3
import app.gallery.SleepAwareActivity
import app.image.ScaleSteps
import app.image2.ThumbnailItem
import app.mylibrary.OpenNewspaperHelper
import app.thumbnail.RoundedThumbnail
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import featured.document.dto.DocumentInfo

class DocumentThumbnail(
    subscription: io.reactivex.disposables.CompositeDisposable,
    baseUrl: String,
    size: Int,
    pos: Int,
    val document: DocumentInfo.DocumentData,
    val articlePosition: Int
) : RoundedThumbnail(
    Newspaper.create(document), subscription, baseUrl,
    size, pos, false, false, false
) {
    val analyticsTracker: CompositeAnalyticsTracker = AppComponent3.current().analyticsTracker
    val imageLoader3 = ImageUrlBuilder()

    override fun transformBitmap(bitmap: Bitmap): Bitmap {
        // The candidate width is 70% of size, truncated; for example, size 200 gives 140.
        val width = (size * 0.7).toInt()
        // Height is scaled along with the width so the aspect ratio is kept
        val height = if(size < width)  (this.position.toFloat()*width/size).toInt() else this.position
        // Worked case: with size 200, width is 140 and size < width is false. The bitmap is
        // therefore scaled to 200 wide and position high, without filtering, before the corners
        // are rounded.
        return roundCorners(Bitmap.createScaledBitmap(bitmap, if(size < width) width else size, height, false))
    }

    /**
     * The callback acts on the reported status. Downloading starts reading on the state's item and
     * Cloud clears it; both do nothing when the item is null. Every other status opens the
     * document.
     */
    override fun createAction(): DownloadStateTracker {
        return DownloadStateTracker(newspaper, subscription, null, action = { activity, _, state ->
            val item = state.item
            when (state.status) {
                NewspaperDownloadProgress.DownloadState.Downloading -> {
                    item?.startReading()
                }
                NewspaperDownloadProgress.DownloadState.Cloud -> {
                    item?.clearReading()
                }
                else -> {
                    // The document data is rebuilt with the newspaper's cid as its first argument,
                    // and the title, subtitle, date, page count, preview info and entries are
                    // carried over from the stored document.
                    OpenNewspaperHelper.openDocument(activity as SleepAwareActivity,
                        DocumentInfo.DocumentData(newspaper.cid,
                            title = document.title,
                            subtitle = document.subtitle,
                            date = document.date,
                            pageCount = document.pageCount,
                            previewInfo = document.previewInfo,
                            entries = document.entries)
                    )
                }

            }
    })
    }

    override fun getPreviewImage(): Any? {
        // With no preview info, there is no preview image.
        val location = baseUrl + (document.previewInfo?.url ?: return null)
        // The width goes through ScaleSteps.roundToSmallStep, so the request uses a stepped width
        // rather than the raw size.
        val options = ImageUrlBuilder.Parameters(
            newspaper.cid,
            width = ScaleSteps.roundToSmallStep(size)
        )
        // If the builder yields no URL and key pair, the method returns null and there is no
        // preview.
        val (url, key) = imageLoader3.buildUrlAndQuery(location,  options) ?: return null
        return ThumbnailItem.create(url, key)
    }

    override fun bindView(context: Context, view: View, isLandscape: Boolean) {
        // The analytics event is sent before the document opens and carries the article position
        // given at construction.
        analyticsTracker.openArticle(context as Activity, articlePosition, document.title)
        OpenNewspaperHelper.openDocument(context as SleepAwareActivity, document)
    }
}
