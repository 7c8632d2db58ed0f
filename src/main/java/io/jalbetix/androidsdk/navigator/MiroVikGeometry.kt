package io.jalbetix.androidsdk.navigator

/**
 * The bounds of a tap zone on the page. Bounds are strict, and [bottom] lies below [top] in the
 * page's coordinates (bottom 0, top 100).
 */
data class MiroVikGeometry(val left: Double, val top: Double, val right: Double, val bottom: Double) {
    fun contains(tapLocation: TapLocation): Boolean =
        tapLocation.x < right && tapLocation.x > left && tapLocation.y > bottom && tapLocation.y < top
}
