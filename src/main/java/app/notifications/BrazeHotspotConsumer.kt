/*
 * Hotspot status listener that copies an item's key and label to the current Braze user as
 * HotspotID and HotspotCategory. A null or empty key or label is stored as "0". Nothing is set
 * when there is no current user, and the Boolean in the pair is not read.
 */
package app.notifications

import android.util.Pair
import app.hotspot.HotspotManager
import model.LibraryItem

class BrazeHotspotConsumer(val owner: BrazeTracker) :
    HotspotManager.StatusListener {

    override fun accept(value: Pair<LibraryItem, Boolean>) {
        val item = value.first
        owner.braze.currentUser?.also {
            var id = item.key ?: "0"
            if (id.isEmpty()) id = "0"
            var category = item.label ?: "0"
            if (category.isEmpty()) category = "0"
            it.setCustomUserAttribute("HotspotID", id)
            it.setCustomUserAttribute("HotspotCategory", category)
        }
    }
}
