/*
 * Updates the hotspot banner and button from a pair of a library item and a flag, and does this
 * only when the flag is true.
 */
package app.publications.ui

import android.util.Pair
import android.view.View
import app.hotspot.HotspotManager.StatusListener
import com.evsanor.nationalpost.android.R
import model.LibraryItem

class HotSpotBannerConsumer2(
    private val view: View,
    private val owner: PublicationsListFragment
) : StatusListener {
    override fun accept(pair: Pair<LibraryItem, Boolean>) {
        val typedPair = pair
        if (typedPair.second) {
            // The banner is shown for any item state other than 1 and hidden for state 1.
            view.findViewById<View>(R.id.hotspot_banner).setVisibility(
                if (typedPair.first.state != 1) View.VISIBLE else View.GONE
            )
            owner.hotSpotButton?.setMiroVik(typedPair.first)
        }
    }
}
