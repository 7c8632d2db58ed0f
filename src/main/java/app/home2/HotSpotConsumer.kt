/*
 * Reacts to hotspot status updates for a HomeFeedFragment and ignores updates whose flag is false.
 */
package app.home2

import android.util.Pair
import app.hotspot.HotspotManager
import model.LibraryItem

class HotSpotConsumer(private val owner: HomeFeedFragment) : HotspotManager.StatusListener {

    override fun accept(pair: Pair<LibraryItem, Boolean>) {
        with(owner) {
            if (pair.second) {
                adapter?.run {
                    // Headers show only when the feature is enabled and the item's state is not 1;
                    // the refresh below redraws with this setting.
                    showHeaders = appConfiguration.miroVik.enabled && (pair.first as LibraryItem).state != 1
                }
                adapter?.refresh(false)
                hotSpotButton?.setMiroVik(pair.first)
            }
        }
    }
}
