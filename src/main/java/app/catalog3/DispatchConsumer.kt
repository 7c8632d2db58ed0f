package app.catalog3

import com.evsanor.pressreader.android.core.Service

import app.core.OrderHelper
import io.reactivex.functions.Consumer

/**
 * Forwards values either to a function or to OrderHelper's order state, depending on kind.
 */
public final class DispatchConsumer(
    private val kind: Int,
    private val target: Any
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (this.kind) {
            0 -> (target as (Any?) -> Any?).invoke(value)
            1 -> (target as (Any?) -> Any?).invoke(value)
            2 -> (target as (Any?) -> Any?).invoke(value)
            else -> {
                val helper = target as OrderHelper
                val request = value as OrderHelper.ServiceRequest
                // Both the service update and the cid check run under the helper's lock, so they
                // happen as one step.
                synchronized(helper) {
                    val state = helper.orderState
                    // The state's service is replaced only when state exists and the request names
                    // a different service.
                    if (state != null && request.service != helper.orderState.service) {
                        val service: Service? = request.service
                        state.service = service
                    }
                    val sessionKey = helper.orderState.cid
                    val key = request.issueId
                    // The callback fires with true only when the state's cid equals the request's
                    // issueId.
                    if (sessionKey == key) {
                        helper.invokeCallback(true)
                    }
                }
            }
        }
    }
}
