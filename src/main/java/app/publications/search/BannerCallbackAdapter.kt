/*
 * Relays banner events to the hub adapter's listener: a click opens a preview with the action id
 * and URL, and a dismissal applies a books filter to the hub; with no listener both do nothing.
 */
package app.publications.search

import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.BannersView

class BannerCallbackAdapter(
    private val hub: HubItemAdapter,
) : BannersView.BannersListener {
    override fun onBannerClick(actionId: String, url: String) {
        hub.listener?.openPreview(actionId, url)
    }

    override fun onBannerDismissed() {
        val filter = HubItem.NewspaperFilter(createBooksFilter())
        hub.listener?.applyHubFilter(filter)
    }

}
