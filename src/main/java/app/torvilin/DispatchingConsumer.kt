/*
 * Forwards an Rx value to a target chosen by kind. Kinds 0, 1 and 2 invoke the target as a
 * one-argument function. Any other kind treats the target as a popup and the value as a service
 * pair event.
 */
package app.torvilin

import app.article3.SmartPopupWindow
import app.events.ServicePairEvent
import app.gallery.ServiceCursorHelper
import io.reactivex.functions.Consumer as Consumer2

class DispatchingConsumer(private val kind: Int, private val target: Any)
    : Consumer2<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                (target as Function1<Any?, Unit>).invoke(value)
            }
            1 -> {
                (target as Function1<Any?, Unit>).invoke(value)
            }
            2 -> {
                (target as Function1<Any?, Unit>).invoke(value)
            }
            else -> {
                val popup = target as SmartPopupWindow
                value as ServicePairEvent
                val other = value.otherService
                // If the event's other service has the same name as the popup's service, the popup
                // switches to the event's service; otherwise it falls back to
                // ServiceCursorHelper's current service.
                if (other != null && other.name == popup.service.name) {
                    popup.service = value.service
                } else {
                    popup.service = ServiceCursorHelper.currentService()
                }
                // Runs the actions queued under the event class only after the popup's service is
                // set.
                popup.pendingActions.runActions(ServicePairEvent::class.java)
            }
        }
    }
}
