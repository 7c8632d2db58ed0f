/*
 * Adapts a SelectService event to a function of Service, passing each chosen service straight to
 * its callback.
 */
package app.payment

import app.purchase.PurchaseEvent
import com.evsanor.pressreader.android.core.Service

class ServiceSelectedAction(private val callbacks: PurchaseEvent.SelectService) :
    (Service) -> Unit {
    override fun invoke(service: com.evsanor.pressreader.android.core.Service) {
        callbacks.callback.invoke(service)
    }
}
