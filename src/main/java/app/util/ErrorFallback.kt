package app.util

import io.reactivex.functions.Function
import logging.Logger2

/**
 * The value an rx chain ends in when it fails (the chains hand it to onErrorReturn). Kind 1, the
 * store's product details query (billing2.BillingManager): the error is logged and the chain ends
 * in an empty map, so no product is offered and nothing counts as bought.
 */
class ErrorFallback(private val kind: Int) : Function<Throwable, Map<String, Nothing>> {
    override fun apply(error: Throwable): Map<String, Nothing> {
        Logger2.log(error)
        return emptyMap()
    }
}
