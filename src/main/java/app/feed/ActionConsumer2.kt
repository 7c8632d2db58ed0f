/*
 * Adapts one RxJava Consumer to three uses chosen by the constructor's type code. Types 0 and 1
 * forward the value to a stored function; any other type treats the value as a ServicePairEvent
 * and reloads an ArticleDetailsView for the new service.
 */
package app.feed

import app.events.ServicePairEvent
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import io.reactivex.functions.Consumer

class ActionConsumer2(val type: Int, val target: Any?) : Consumer<Any?> {
    /**
     * The casts are unchecked at construction, so a target or value of the wrong kind fails with a
     * ClassCastException only when accept runs.
     */
    override fun accept(t: Any?) = when (type) {
        0 -> @Suppress("UNCHECKED_CAST") (target as (Any?) -> Unit)(t)
        1 -> @Suppress("UNCHECKED_CAST") (target as (Any?) -> Unit)(t)
        else -> (target as ArticleDetailsView).run {
            val event = t as ServicePairEvent
            service = event.service
            // Passes the view's current mode back in, so the mode is applied again after the
            // service change.
            setMode(mode)
            // Refresh and reload are skipped while a load is already running, so an event that
            // arrives mid-load does not start a second load.
            if (!isLoading) {
                refresh()
                loadArticle(true)
            }
        }
    }
}
