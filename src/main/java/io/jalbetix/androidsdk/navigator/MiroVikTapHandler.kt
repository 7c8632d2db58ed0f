/*
 * Calls the zone's onTap only when a tap falls strictly inside the zone's geometry bounds.
 */
package io.jalbetix.androidsdk.navigator

internal class MiroVikTapHandler(
    private val zone: MiroVik,
) : Function1<TapLocation, Unit> {
    override fun invoke(tapLocation: TapLocation) {

        val geometry = this.zone.geometry
        // Every bound is strict, so a tap at x equal to right misses, and a hit needs top greater
        // than bottom.
        if (tapLocation.x < geometry.right &&
            tapLocation.x > geometry.left &&
            tapLocation.y > geometry.bottom &&
            tapLocation.y < geometry.top) {
            this.zone.onTap()
        }
    }
}
