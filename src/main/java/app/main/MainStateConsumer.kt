/*
 * Hides the activity's progress indicator on every hotspot status, ignoring the item and flag it
 * carries.
 */
package app.main

import android.util.Pair
import app.hotspot.HotspotManager
import com.evsanor.pressreader.android.oem.Main
import model.LibraryItem

class MainStateConsumer(private val activity: Main) : HotspotManager.StatusListener {

    override fun accept(status: Pair<LibraryItem, Boolean>) {
        status as Pair<LibraryItem, Boolean>
        activity.setProgressVisible(false)
    }

}
