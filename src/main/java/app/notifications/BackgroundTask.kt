/*
 * Callable whose work is picked by caseNumber. Case 0 sends the advertising id and limit-tracking
 * flag to the tracker's Braze client and returns Unit. Case 1 reads an app-private file and
 * returns it parsed as a JSON element. Any other case renders a thumbnail Bitmap, or null, for the
 * lowest selected page of a bookmark summary. When more than one page is selected, the thumbnail
 * is framed as a stack with shadows.
 */
package app.notifications

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import app.comments2.BookmarkCollectionsAdapter
import app.di.AppComponent3
import app.image.ThumbnailRenderer
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.JsonParser
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils
import util.IoUtils
import java.util.concurrent.Callable

class BackgroundTask(val caseNumber: Int, val source: Any?) : Callable<Any?> {
    override fun call(): Any? {
       return when (caseNumber) {
            0 -> {
                (source as BrazeTracker).also {
                    val appInfo = AdvertisingIdClient.getAdvertisingIdInfo(it.appContext)
                    // A null advertising id is sent as an empty string rather than skipped.
                    it.braze.setGoogleAdvertisingId(appInfo.id ?: "", appInfo.isLimitAdTrackingEnabled)
                }
                Unit
            }
            1 -> {
                val fileName = source as String
                // openFileInput throws FileNotFoundException when no file of that name exists in
                // app storage.
                val stream = AppComponent3.current().appContext.openFileInput(fileName)
                JsonParser().parse(IoUtils.readStream(stream).toString())
            }
            else ->
                (source as BookmarkCollectionsAdapter.SummaryHolder).contents!!.let { adapter ->

                    var page = adapter.selectedPages.iterator().next()
                    // Keeps the smallest selected page; for pages {5, 2, 7} this gives 2. The
                    // iterator().next() seed throws if no page is selected.
                    adapter.selectedPages.forEach { if (it < page) page = it }
                    val publication = adapter.issue.newspaperInfo
                    val thumbs = ThumbnailRenderer.renderPage(publication, page)

                    var result: Bitmap? = null

                    // A null list, an empty list or a null first entry leaves result null.
                    if (!thumbs.isNullOrEmpty() && thumbs.get(0) != null) {

                        // The first thumbnail sets the size and config. Every non-null thumbnail
                        // is then drawn at the origin with an identity matrix, so later ones cover
                        // earlier ones.
                        result = Bitmap.createBitmap(thumbs[0]!!.width, thumbs[0]!!.height, thumbs[0]!!.config)
                        val canvas = Canvas(result)
                        val m = Matrix()
                        thumbs.forEach {
                            if (it != null) canvas.drawBitmap(it, m, null)
                        }

                        // several selected pages are drawn as a stack with shadows behind
                        if (adapter.selectedPages.size != 1) {
                            // With left = L px, the margins are top 5L, right 9L and bottom 2L;
                            // for L = 6 these are 30, 54 and 12.
                            val left = DeviceUtils.dpToPx(3)
                            val top = left * 5
                            val right = left * 9
                            val bottom = left * 2

                            // The frame adds L + 9L to the width and 2L to the height, so a
                            // 100×150 page with L = 6 becomes 160×162.
                            val file = Bitmap.createBitmap(
                                result.width + left + right,
                                result.height + bottom,
                                Bitmap.Config.ARGB_8888
                            )

                            val c = Canvas(file)

                            val shadow = AppComponent3.current().appContext.resources.getDrawable(R.drawable.shadow2).mutate()

                            // Three shadows are drawn back to front. For the 100×150, L = 6
                            // example their bounds are (124, 30, 154, 162), then (88, 18, 130,
                            // 162), then (0, 0, 112, 162).
                            shadow.setBounds(
                                left * 4 + result.width,
                                top,
                                result.width + right,
                                result.height + bottom
                            )
                            shadow.draw(c)
                            shadow.setBounds(
                                result.width - bottom,
                                left * 3,
                                result.width + top,
                                result.height + bottom
                            )
                            shadow.draw(c)
                            shadow.setBounds(
                                0,
                                0,
                                result.width + bottom,
                                result.height + bottom
                            )
                            shadow.draw(c)

                            // Drawing the page last, offset by L on both axes, puts it above all
                            // three shadows.
                            c.drawBitmap(result, left.toFloat(), left.toFloat(), null)

                            // The unframed bitmap is recycled once it has been copied in, so only
                            // the framed one is returned.
                            result.recycle()
                            result = file
                        }

                    }
                    result
                } // .let
        }  // when
    } //call()
}
