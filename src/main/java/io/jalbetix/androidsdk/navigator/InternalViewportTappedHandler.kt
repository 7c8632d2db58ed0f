/*
 * Function object that forwards each viewport tap payload, which is never null, to the navigator's
 * handler.
 */
package io.jalbetix.androidsdk.navigator

internal class InternalViewportTappedHandler(private val navigator: Navigator) : (Any) -> Unit {
    override fun invoke(data: Any) {
        navigator.internalViewportTappedHandler(data)
    }
}
