/*
 * No-argument function object that tells the navigator the viewport has been resized.
 */
package io.jalbetix.androidsdk.navigator

internal class ViewportResizedHandler(private val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        navigator.onViewportResized()
    }
}
