/*
 * Reacts to hotspot status pairs, but only when the boolean half is true. It then shows the banner
 * only if the setting enables it and the item's state is not 1, and hands the item to the
 * fragment's hotspot button.
 */
package app.publications.ui

import android.util.Pair
import android.view.View
import app.hotspot.HotspotManager
import model.LibraryItem
import com.evsanor.nationalpost.android.R

class HotSpotBannerConsumer(private val bannerView: View, private val fragment: PublicationDetailsFragment) : HotspotManager.StatusListener {

    override fun accept(statusComposite: Pair<LibraryItem, Boolean>) {
        statusComposite as Pair<*, *>
        if (statusComposite.second as Boolean) {
            bannerView.findViewById<View>(R.id.hotspot_banner).visibility =
                    if (fragment.appSettings.miroVik.bannerEnabled && (statusComposite.first as LibraryItem).state != 1) View.VISIBLE else View.GONE
            fragment.hotSpotButton?.setMiroVik(statusComposite.first as LibraryItem?)
        }
    }

}
