/*
 * Shared two-integer callback that ignores both values, matching the ad size callback's shape.
 */
package app.ads

internal object NoOpSizeAction : (Int, Int) -> Unit {
    override fun invoke(p1: Int, p2: Int) {}
}
