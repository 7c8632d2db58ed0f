package app.ads

import android.content.Context
import android.view.View
import ads.AdUnit

/**
 * Builds the view that shows one ad slot; the callbacks report its size and loading progress and
 * do nothing unless given.
 */
interface AdvertisementViewBuilder {
    fun build(
        context: Context,
        item: AdUnit,
        onAdSize: (width: Int, height: Int) -> Unit = NoOpSizeAction,
        onPreLoadAction: () -> Unit = NoOpPreLoadAction,
        onReadyAction: () -> Unit = NoOpReadyAction,
        onFailAction: () -> Unit = NoOpAction
    ): View
}
