package app.common

/**
 * Four values carried together (as Pair carries two): Resource.quadData combines four results into
 * one.
 */
data class Quad<out A, out B, out C, out D>(
    @JvmField val first: A,
    @JvmField val second: B,
    @JvmField val third: C,
    @JvmField val fourth: D
)
