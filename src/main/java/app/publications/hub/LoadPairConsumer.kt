/*
 * Hotspot status listener that reports the item's status change to the hub view model, then posts
 * a BookLoadingRunnable with the pair.
 */
package app.publications.hub

import android.util.Pair
import app.hotspot.HotspotManager
import model.LibraryItem
import util.HandlerUtils

class LoadPairConsumer(
    private val viewModel: PublicationsHubViewModel
) : HotspotManager.StatusListener {

    override fun accept(pair: Pair<LibraryItem, Boolean>) {
        viewModel.sendEvent(PublicationsHubViewModel.PublicationsHubEvent.MirovikStatusChanged(pair.first))
        // The status event goes out on the caller's thread, while the loading work runs later on
        // the main thread's handler.
        HandlerUtils.mainHandler.post(
                BookLoadingRunnable(viewModel, pair)
        )
    }
}
