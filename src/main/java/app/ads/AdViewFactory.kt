/*
 * Implements the ad view builder by returning a plain View created from the given context for any
 * ad unit.
 */
package app.ads

import android.content.Context
import android.view.View
import ads.AdUnit

class AdViewFactory : AdvertisementViewBuilder {
    override fun build(
        context: Context,
        item: AdUnit,
        onAdSize: (width: Int, height: Int) -> Unit,
        onPreLoadAction: () -> Unit,
        onReadyAction: () -> Unit,
        onFailAction: () -> Unit
    ): View {
        return View(context)
    }
}
