package ads

/**
 * Where on its screen an ad unit sits; position is the name the ad config gives it.
 */
enum class AdPosition(val position: String) {
    TOP("top"),
    TOPFIXED("topfixed"),
    BOTTOM("bottom"),
    INLINE("inline"),
    INTERSTITIAL("interstitial");

    companion object {
        /** The position named by value (case is ignored); an unknown name throws. */
        fun fromPosition(value: String): AdPosition =
            entries.firstOrNull { it.position.equals(value, ignoreCase = true) }
                ?: throw IllegalArgumentException("Unknown ad position: $value")
    }
}
