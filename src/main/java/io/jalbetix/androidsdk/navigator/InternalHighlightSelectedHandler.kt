/*
 * Function object that hands each untyped highlight-selection payload straight to the navigator's
 * internal handler.
 */
package io.jalbetix.androidsdk.navigator

internal class InternalHighlightSelectedHandler(private val navigator: Navigator) : (Any) -> Unit {
    override fun invoke(data: Any) {
        navigator.internalHighlightSelectedHandler(data)
    }
}
