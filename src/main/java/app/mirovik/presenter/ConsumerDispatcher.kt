/*
 * RxJava consumer whose tag picks the handling. Tags 0 to 6 pass the value to target as a
 * one-argument function. Any other tag treats target as an ActionHandler and calls onError,
 * ignoring the value.
 */
package app.mirovik.presenter

import actions.ActionHandler
import io.reactivex.functions.Consumer

class ConsumerDispatcher(private val tag: Int, private val target: Any) : Consumer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        when (tag) {
            0 -> (target as (Any?) -> Any?).invoke(value)
            1 -> (target as (Any?) -> Any?).invoke(value)
            2 -> (target as (Any?) -> Any?).invoke(value)
            3 -> (target as (Any?) -> Any?).invoke(value)
            4 -> (target as (Any?) -> Any?).invoke(value)
            5 -> (target as (Any?) -> Any?).invoke(value)
            6 -> (target as (Any?) -> Any?).invoke(value)
            else -> (target as ActionHandler).onError()
        }
    }
}
