/*
 * Rx mapping function whose behaviour is picked by kind: 0 logs the throwable and returns the
 * built Uri, 2 wraps the IssuePage in a Single running a PdfThumbnailTask, and any other kind
 * invokes the argument function and expects a list result.
 */
package app.deeplink

import android.net.Uri
import app.article2.IssuePage
import app.pageslider.thumbs.PdfThumbnailTask
import com.evsanor.pressreader.android.pageslider.PageSliderController
import io.reactivex.Single
import io.reactivex.functions.Function
import timber.log.Timber

class ResultMapper(private val kind: Int, private val argument: Any) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return when (kind) {
            0 -> {
                val builder = argument as Uri.Builder
                Timber.e(t as Throwable)
                builder.build()
            }
            2 -> {
                val controller = argument as PageSliderController
                Single.create(PdfThumbnailTask(controller, t as IssuePage, controller.pageFilter))
            }
            else -> (argument as Function1<Any, Any>).invoke(t) as List<*>
        }
    }
}
