/*
 * Routes an RxJava result by kind: 0 and 1 pass it to target called as a function, and any other
 * kind treats target as a SummaryHolder and shows the result as its thumbnail.
 */
package app.article

import android.graphics.Bitmap
import app.comments2.BookmarkCollectionsAdapter

class ResultConsumer(private val kind: Int, private val target: Any) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(result: Any?) {
        when (kind) {
            0 -> {
                val callback = target as (Any?) -> Unit
                callback.invoke(result)
            }
            1 -> {
                val callback = target as (Any?) -> Unit
                callback.invoke(result)
            }
            else -> {
                val holder = target as BookmarkCollectionsAdapter.SummaryHolder
                val bitmap = result as Bitmap?
                val thumbnail = holder.thumbnailView
                val params = thumbnail.layoutParams
                // Width is scaled to keep the bitmap's aspect ratio at the thumbnail's current
                // height: height 100 with a 400×200 bitmap gives 100 / 200 × 400 = 200; a null
                // bitmap throws here.
                val w = thumbnail.height * 1.0f / bitmap!!.height * bitmap.width
                params.width = w.toInt()
                thumbnail.setLayoutParams(params)
                thumbnail.setImageBitmap(bitmap)
            }
        }
    }
}
