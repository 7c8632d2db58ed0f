/*
 * Forwards values either to a function or to a comments thread view, depending on kind.
 */
package app.catalog3

import app.di.AppComponent3 as AppComponent
import app.events.ServicePairEvent
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.functions.Consumer

public final class CommentsServiceConsumer(
    private val kind: Int,
    private val target: Any
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (this.kind) {
            0, 2, 3, 4, 5 -> (target as (Any?) -> Any?).invoke(value)
            1 -> (target as (Any?) -> Any?).invoke(value)
            else -> {
                val view = target as BaseCommentsThreadView
                val event = value as ServicePairEvent
                val otherService: Service? = event.otherService
                // The view switches to the event's service only when the event's other service has
                // the view's current display name. In every other case, including a null
                // otherService, the view falls back to the preferred service.
                if (otherService != null && otherService.displayName == view.service.displayName) {
                    view.setService(event.service)
                } else {
                    view.setService(AppComponent.getInstance().getServiceManager().getPreferredService())
                }
            }
        }
    }
}
