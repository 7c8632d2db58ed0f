package app.mirovik.presenter

import app.hotspot.HotspotManager

internal class PairLoadListener(private val presenter: ReaderStatePresenter) : HotspotManager.StatusListener {
    /**
     * Ignores the status argument and reads the controller's current status instead.
     */
    override fun accept(status: Any) {
        if (presenter.mirovikController.status.isAvailable()) {
            presenter.updateState()
        } else {
            presenter.refreshState()
        }
    }
}
