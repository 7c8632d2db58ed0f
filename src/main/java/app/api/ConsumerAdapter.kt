/*
 * Adapts an Rx Consumer to one of two behaviours chosen by kind: kind 0 treats the payload as a
 * String and the received value as an IntArray and emits them as an ArticleVotesEvent on the
 * default relay, while any other kind calls the payload as a function with the value. A wrong type
 * throws ClassCastException when a value arrives.
 */
package app.api

import io.reactivex.functions.Consumer

import java.io.Serializable

import app.events.ArticleVotesEvent
import reactive.ValueRelay

class ConsumerAdapter(private val kind: Int, private val payload: Serializable) : Consumer<Any> {
    override fun accept(t: Any) {
        when (kind) {
            0 -> {
                ValueRelay.DEFAULT.emit(ArticleVotesEvent(payload as String, t as IntArray))
            }
            else -> (payload as (Any) -> Unit).invoke(t)
        }
    }
}
