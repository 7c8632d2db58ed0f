/*
 * No-argument function object that tells the navigator a viewport resize has started.
 */
package io.jalbetix.androidsdk.navigator

internal class ViewportResizeStartHandler(private val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        navigator.onViewportResizeStart()
    }
}
