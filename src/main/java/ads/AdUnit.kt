/*
 * Models one configured ad unit as a sealed hierarchy. The base holds id, placement and position,
 * and each subclass adds the fields its kind needs and writes them out as a JsonObject. Because
 * toString is final and prints that JSON, logging any unit shows its config form.
 */
package ads

import com.google.gson.JsonObject

sealed class AdUnit(
    val unitId: String,
    val placement: AdPlacement,
    val position: AdPosition
) {

    /**
     * The base yields an empty object; each of the three subclasses overrides it.
     */
    open fun toJson(): JsonObject = JsonObject()

    final override fun toString(): String {
        return toJson().toString()
    }

    class BasicAdUnit(
        unitId: String,
        placement: AdPlacement,
        position: AdPosition
    ) : AdUnit(unitId, placement, position) {

        override fun toJson() = JsonObject().apply {
            addProperty("unitId", unitId)
            // Writes the enum's string form, which AdConfigLoader turns back into an AdPlacement
            // with fromPlacement.
            addProperty("placement", placement.placement)
            addProperty("position", position.position)
        }

    }

    class InlineAdUnit(
        unitId: String,
        placement: AdPlacement,
        position: AdPosition,
        val inlinePosition: Int
    ) : AdUnit(unitId, placement, position) {

        override fun toJson() = JsonObject().apply {
            addProperty("unitId", unitId)
            addProperty("placement", placement.placement)
            addProperty("position", position.position)
            addProperty("inlinePosition", inlinePosition)
        }

    }

    class InterstitialAdUnit(
        unitId: String,
        placement: AdPlacement,
        position: AdPosition,
        val interstitialFirst: Int,
        val interstitialBetween: Int,
        val interstitialPerSession: Int,
        val interstitialSizes: List<Pair<Int, Int>>
    ) : AdUnit(unitId, placement, position) {

        /**
         * No "position" is written here; AdConfigLoader treats a missing position as INTERSTITIAL,
         * so reading this JSON back keeps the position.
         */
        override fun toJson() = JsonObject().apply {
            addProperty("unitId", unitId)
            addProperty("placement", placement.placement)
            addProperty("interstitialFirst", interstitialFirst)
            addProperty("interstitialBetween", interstitialBetween)
            addProperty("interstitialPerSession", interstitialPerSession)
            // Rejoins sizes as "WxH" pairs, for example [(300,250)] gives "300x250", the same form
            // AdConfigLoader splits.
            addProperty("interstitialSizes", interstitialSizes.joinToString(",") { "${it.first}x${it.second}" })
        }

    }

}
