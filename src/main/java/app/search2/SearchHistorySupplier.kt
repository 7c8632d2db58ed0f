package app.search2

import app.di.AppComponent3
import app.hotspot.HotspotManager

/**
 * Supplies the hotspot manager lazily, which may be null.
 */
internal object SearchHistorySupplier : () -> HotspotManager? {
    override fun invoke() = AppComponent3.current().searchProvider
}
