/*
 * Function object that forwards a pinch action name and its scale factor to the navigator.
 */
package io.jalbetix.androidsdk.navigator

internal class PinchHandler(private val navigator: Navigator) : (String, Double) -> Unit {
    override fun invoke(action: String, scale: Double) {
        navigator.internalPinchHandler(action, scale)
    }
}
