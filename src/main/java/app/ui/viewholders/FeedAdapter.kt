/*
 * Chooses a view holder for each feed row type: a fixed set of type codes get dedicated holders,
 * code -2 gets the base holder stretched to most of the screen height, and any other code falls
 * back to the base factory. The RSS adapters subclass it and fall back to it in turn.
 */
package app.ui.viewholders

import android.view.View
import android.view.ViewGroup
import app.ads.AdvertisementViewBuilder
import app.articles.preview.ArticleSectionViewHolder
import app.articles.preview.BaseViewHolder
import app.articles.preview.BlockViewHolderFactory
import app.articles.preview.SectionHeaderViewHolder
import app.catalog.items2.ListItem
import app.di.AppContext
import app.di3.AppInitializer
import app.home.PublicationsHomeViewHolder
import com.evsanor.pressreader.android.core.mirovik.ui.HotspotBannerView
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import com.evsanor.pressreader.android.view.AdWrapper
import dimens.DeviceUtils

abstract class FeedAdapter : BlockViewHolderFactory() {
    private lateinit var advertisementViewBuilder: AdvertisementViewBuilder

    /**
     * The builder is fetched only when the app component already exists. Only view type 26 reads
     * it, so an adapter built before then cannot create that row.
     */
    init {
        AppInitializer.instance?.appComponent?.let {
            advertisementViewBuilder = AppContext.current().advertisementViewBuilderProvider.get()
        }
    }

    var listener: ItemClickListener? = null

    override fun createViewHolder2(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            -2 -> {
                // This item takes 60% of the screen height
                val viewHolder = super.createViewHolder2(parent, viewType)
                val screenSize = DeviceUtils.getScreenSize(parent.context)
                // Example: a screen 1999 pixels tall gives 0.6 × 1999 = 1199.4, truncated to 1199.
                // The base holder's existing layout params are changed in place.
                viewHolder.itemView.layoutParams.height = (.6 * screenSize.y).toInt()
                viewHolder
            }
            1 -> ArticleSectionViewHolder.ViewHolderFactory.create(parent)
            15 -> SectionHeaderViewHolder.ViewHolderFactory.create(parent)
            18 -> RssSectionHeaderViewHolder.create(parent)
            16 -> {
                PublicationsHomeViewHolder(PublicationsHomeView(parent.context, null).also {
                    // The adapter's listener is looked up on each click, so setting it after the
                    // holder exists still works. Long clicks do nothing.
                    it.listener = object : PublicationsHomeView.Listener {
                        override fun onItemLongClick(view: View) {}

                        override fun onItemClick(view: View) {
                            listener?.onItemClick(view)
                        }
                    }
                })
            }
            1002 -> DownloadedViewHolder(DownloadedView(parent.context))
            26 -> AdViewHolder(AdWrapper(parent.context), advertisementViewBuilder)
            1003 -> NoBookmarksViewHolder.create(parent)
            1004 -> EmptyFeedViewHolder.create(parent)
            28 -> HotspotBannerViewHolder(HotspotBannerView(parent.context))
            else -> super.createViewHolder2(parent, viewType)
        }
    }

    interface ItemClickListener {
        fun onItemClick(v: View)
    }
}
