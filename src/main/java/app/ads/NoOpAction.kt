/*
 * Shared no-argument callback object whose invocation does nothing, usable as a default action.
 */
package app.ads

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
