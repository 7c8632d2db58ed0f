/*
 * Builds a Callable whose work depends on which. One branch reads a JSON file from app-private
 * storage, turns each entry of its "config" array into an AdUnit and returns them grouped by
 * placement. The other branch resets a library view model and returns its catalog's items, re-read
 * and sorted by issue date. call() reads the file or catalog synchronously, so the caller's
 * scheduler decides which thread does that work.
 */
package ads

import app.issues3.IssueDateComparator
import app.issues3.MyLibraryViewModel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import util.IoUtils
import library.MyLibrary
import java.util.concurrent.Callable

// which == 0 loads the ad config of an AdsRepository, any other value reloads a library view model
internal class AdConfigLoader(private val which: Int, private val delegate: Any) :
    Callable<Any?> {

    override fun call(): Any? {
        return when (which) {
            0 -> (delegate as AdsRepository).run {
                // Picks the subtype from position and placement. A missing "position" means
                // INTERSTITIAL. INLINE gives an InlineAdUnit. INTERSTITIAL with placement ARTICLE
                // or FIRST_ARTICLE gives an InterstitialAdUnit. Anything else, including
                // INTERSTITIAL on other placements, gives a BasicAdUnit.
                fun makeAdUnit(tokens: JsonObject): AdUnit {
                    // get returns null for a missing member, so a missing "placement", "unitId" or
                    // any field the chosen type reads throws here and aborts the whole load.
                    val placement = tokens.get("placement").asString.let { AdPlacement.fromPlacement(it) }
                    val position = if (tokens.has("position")) {
                        tokens.get("position").asString.let { AdPosition.fromPosition(it) }
                    } else {
                        AdPosition.INTERSTITIAL
                    }
                    return if (position == AdPosition.INLINE) {
                        AdUnit.InlineAdUnit(
                            unitId = tokens.get("unitId").asString,
                            placement = placement,
                            position = position,
                            inlinePosition = tokens.get("inlinePosition").asInt
                        )
                    } else if (position == AdPosition.INTERSTITIAL &&
                        (placement == AdPlacement.ARTICLE || placement == AdPlacement.FIRST_ARTICLE)
                    ) {
                        AdUnit.InterstitialAdUnit(
                            unitId = tokens.get("unitId").asString,
                            placement = placement,
                            position = position,
                            interstitialFirst = tokens.get("interstitialFirst").asInt,
                            interstitialBetween = tokens.get("interstitialBetween").asInt,
                            interstitialPerSession = tokens.get("interstitialPerSession").asInt,
                            interstitialSizes = tokens.get("interstitialSizes").asString.split(',').map {
                                // Each size is "WxH", so "300x250,320x480" becomes
                                // [(300,250),(320,480)]. An entry without 'x' fails the
                                // destructuring, and a non-numeric part throws
                                // NumberFormatException.
                                val (width, height) = it.split('x')
                                Integer.parseInt(width) to Integer.parseInt(height)
                            }
                        )
                    } else {
                        AdUnit.BasicAdUnit(
                            unitId = tokens.get("unitId").asString,
                            placement = placement,
                            position = position
                        )
                    }
                }
                // The file is named by logTag and read whole before parsing; a missing file throws
                // from openFileInput. The result is a Map from AdPlacement to units, and groupBy
                // keeps config order within each placement.
                context.openFileInput(logTag)
                    .run { IoUtils.readStream(this) }
                    .run { toString() }
                    .run { JsonParser.parseString(this) }
                    .asJsonObject
                    .get("config").asJsonArray
                    .run { map { makeAdUnit(it.asJsonObject) } }
                    .run { groupBy { it.placement } }
            }
            else -> (delegate as MyLibraryViewModel).let {
                // Selections are cleared along with the item list, so no selected entry is left
                // pointing at an item that is no longer listed.
                it.selectedItems.clear()
                it.allItems.clear()
                it.myLibraryCatalog
                    .run {
                        // items is set to null while holding MyLibrary.lock; getItems() then runs
                        // after the lock is released.
                        synchronized(MyLibrary.lock) {
                            items = null
                        }
                        getItems()
                    }
                    .run { sortedWith(IssueDateComparator<Any>()) }
            }
        }
    }

}
