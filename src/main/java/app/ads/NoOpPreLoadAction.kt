/*
 * Shared no-argument callback object that does nothing, shaped like a pre-load action.
 */
package app.ads

internal object NoOpPreLoadAction : () -> Unit {
    override fun invoke() {}
}
