/*
 * Serves one target in two roles. As an Rx BiConsumer it forwards both values to a two-argument
 * function. As a boolean callback it marks an ArticleDetailsView as loaded.
 */
package app.notifications

import android.view.View
import app.core.OrderHelper
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import io.reactivex.functions.BiConsumer

class ArticleLoadConsumer(val target: Any?) : BiConsumer<Any?, Any?>,
    OrderHelper.BooleanCallback {
    override fun accept(p0: Any?, p1: Any?) {
        (target as (Any?, Any?) -> Unit).invoke(p0, p1)
    }

    override fun onResult(success: Boolean) {
        (target as ArticleDetailsView).also {
            // On failure nothing changes, so the progress view keeps its visibility.
            if (success) {
                it.progressView.visibility = View.GONE
                it.setLoaded(true)
            }
        }
    }

}
