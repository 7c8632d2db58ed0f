/*
 * Function object that forwards each in-progress selection payload, which may be null, to the
 * navigator.
 */
package io.jalbetix.androidsdk.navigator

internal class InternalSelectionChangingHandler(private val navigator: Navigator) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        navigator.internalSelectionChangingHandler(data)
    }
}
