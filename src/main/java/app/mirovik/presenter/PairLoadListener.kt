/*
 * Hotspot status listener that ignores the reported item and flag. It updates the presenter's
 * state when the hotspot's current result is active and refreshes it otherwise.
 */
package app.mirovik.presenter

import android.util.Pair
import app.hotspot.HotspotManager
import model.LibraryItem

internal class PairLoadListener(private val presenter: ReaderStatePresenter) : HotspotManager.StatusListener {
    override fun accept(status: Pair<LibraryItem, Boolean>) {
        if (presenter.mirovikController.currentResult.isActive) {
            presenter.updateState()
        } else {
            presenter.refreshState()
        }
    }
}
