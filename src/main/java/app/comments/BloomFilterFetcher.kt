/*
 * Fetches the bloom filter as an Rx source. Each subscription sends an unauthenticated
 * get-bloom-filter request, and the text of the response's bf element goes to the emitter through
 * ParsedTextListener. onComplete follows the request call, so only values emitted before request
 * returns reach subscribers.
 */
package app.comments

import app.api.HttpRequestHelper
import app.di.AppContext
import app.handlers.ParsedTextListener
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import parsing.ParseResult

/**
 * Loads bloom filter from network
 */
class BloomFilterFetcher : ObservableOnSubscribe<ParseResult> {

    override fun subscribe(emitter: ObservableEmitter<ParseResult>) {
        val httpHelper = HttpRequestHelper("get-bloom-filter", false)
        httpHelper.useAuthentication = false
        val bf = httpHelper.responseSaxElement.getChild("bf")
        bf.setEndTextElementListener(ParsedTextListener(1, emitter))
        httpHelper.request(AppContext.current.serviceManager.currentService, null)
        emitter.onComplete()
    }

}
