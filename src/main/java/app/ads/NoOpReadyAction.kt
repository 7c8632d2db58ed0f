/*
 * Shared no-argument callback object that does nothing, shaped like a ready action.
 */
package app.ads

internal object NoOpReadyAction : () -> Unit {
    override fun invoke() {}
}
