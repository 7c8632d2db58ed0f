/*
 * Builds one ad unit per XML element from its attributes and appends it to the shared list. The
 * position decides the shape: inline units also read an integer inline position, interstitials
 * with an article or first-article placement read three integers and a size list, and every other
 * combination gets a basic unit with only id, placement and position.
 */
package app.api

import android.sax.StartElementListener

import ads.AdPlacement
import ads.AdPosition
import ads.AdUnit

import org.xml.sax.Attributes

internal class PlacementAdsListener(val ads: ArrayList<AdUnit>) : StartElementListener {
    override fun start(attributes: Attributes) {
        val placement = AdPlacement.Companion.fromPlacement(attributes.getValue("placement"))
        val position = AdPosition.Companion.fromPosition(attributes.getValue("position"))
        // A required numeric attribute that is missing or not a number throws from toInt, so no
        // unit is added for this element.
        ads += when (position) {
            AdPosition.INLINE ->
                AdUnit.InlineAdUnit(
                        attributes.getValue("unitId"),
                        placement,
                        position,
                        attributes.getValue("inlinePosition").toInt())
            AdPosition.INTERSTITIAL ->
                when (placement) {
                    AdPlacement.ARTICLE,
                    AdPlacement.FIRST_ARTICLE ->
                        AdUnit.InterstitialAdUnit(
                                attributes.getValue("unitId"),
                                placement,
                                position,
                                attributes.getValue("interstitialFirst").toInt(),
                                attributes.getValue("interstitialBetween").toInt(),
                                attributes.getValue("interstitialPerSession").toInt(),
                                attributes.getValue("interstitialSizes").split(',').map {
                                    val size = it.split('x')
                                    Pair(size[0].toInt(), size[1].toInt())
                                }
                        )
                    else -> AdUnit.BasicAdUnit(
                            attributes.getValue("unitId"),
                            placement,
                            position)
                }
            else -> AdUnit.BasicAdUnit(
                    attributes.getValue("unitId"),
                    placement,
                    position)
        }
    }
}
