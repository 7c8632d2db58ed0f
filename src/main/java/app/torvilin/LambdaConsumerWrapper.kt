/*
 * Adapts a ShareLinkAction to an Rx consumer by casting each value to String.
 */
package app.torvilin

import io.reactivex.functions.Consumer as Consumer2

class LambdaConsumerWrapper(private val function: ShareLinkAction)
    : Consumer2<Any?> {
    override fun accept(value: Any?) { function.invoke(value as String) }
}
