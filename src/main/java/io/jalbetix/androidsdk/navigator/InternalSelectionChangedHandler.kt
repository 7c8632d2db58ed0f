/*
 * Function object that forwards each selection-changed payload, which may be null, to the
 * navigator.
 */
package io.jalbetix.androidsdk.navigator

internal class InternalSelectionChangedHandler(private val navigator: Navigator) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        navigator.internalSelectionChangedHandler(data)
    }
}
