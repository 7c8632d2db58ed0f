/*
 * No-argument function object that triggers the navigator's internal location-changed handler.
 */
package io.jalbetix.androidsdk.navigator

internal class InternalLocationChangedHandler(private val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        navigator.internalLocationChangedHandler()
    }
}
