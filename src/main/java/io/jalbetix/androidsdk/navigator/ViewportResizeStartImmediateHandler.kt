/*
 * No-argument function object that calls the navigator's immediate viewport-resize-start
 * notification.
 */
package io.jalbetix.androidsdk.navigator

internal class ViewportResizeStartImmediateHandler(private val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        navigator.onViewportResizeStartImmediate()
    }
}
