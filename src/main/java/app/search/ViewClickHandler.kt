package app.search

import android.view.View
import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo
import app.dialogs.NewspaperListItem

// Click listener shared by two kinds of views.
// kind=0: hands the hot spot to the binder's adapter.
// other kinds: binds the newspaper item to the clicked view and refreshes the thumbnail.
class ViewClickHandler(
    val kind: Int,
    val target: Any,
    val payload: Any?
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Kind 0 expects a HotSpotItemBinder target and a HotSpotInfo payload; other kinds expect
        // a NewspaperListItem and a ThumbnailView. A mismatched pair throws ClassCastException.
        if (kind == 0) {
            val adapter = target as HotSpotItemBinder
            val hotSpotInfo = payload as HotSpotInfo
            adapter.adapter.onHotSpotSelected(hotSpotInfo)
        } else {
            val newspaper = target as NewspaperListItem
            val logoImage = payload as com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
            val filterType = newspaper.mode
            // The app configuration overrides the filter. Otherwise both the Recently and
            // Downloaded filters count as downloaded.
            val isDownloaded = if (app.di.AppComponent3.current().getAppConfiguration().catalog.showAllAsDownloaded) true
                               else if (filterType === com.evsanor.pressreader.android.core.catalog.NewspaperFilter.FilterMode.Recently) true
                               else filterType === com.evsanor.pressreader.android.core.catalog.NewspaperFilter.FilterMode.Downloaded
            val context = logoImage.getContext()
            // The item is bound before the ribbon is refreshed from it.
            newspaper.bindView(context, v, isDownloaded)
            logoImage.updateRibbon(newspaper)
        }
    }
}
