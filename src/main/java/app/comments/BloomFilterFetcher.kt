package app.comments

import app.api.HttpRequestHelper
import app.di.AppContext
import app.handlers.ParsedTextListener
import app.reactive.CompletableAction
import app.reactive.operators.CompletableCreator

/**
 * Loads bloom filter from network
 */
class BloomFilterFetcher : CompletableAction {

    /**
     * The request runs synchronously, so onComplete is reached only after the "bf" element text
     * has already been handed to the listener.
     */
    override fun loadBloomFilter(emitter: CompletableCreator.Emitter) {
        val httpHelper = HttpRequestHelper("get-bloom-filter", false)
        // This endpoint is called without credentials.
        httpHelper.useAuthentication = false
        val bf = httpHelper.responseSaxElement.getChild("bf")
        bf.setEndTextElementListener(ParsedTextListener(1, emitter))
        httpHelper.request(AppContext.current.serviceManager.currentService, null)
        emitter.onComplete()
    }

}
