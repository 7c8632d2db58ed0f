/*
 * Builds the home feed list from a run of fixed leading rows (top ad, newspaper section and its
 * content row, inline ad, RSS section header) followed by articles that the base adapter pages in;
 * when not populated, it holds newspaper rows from hubData instead. The constructor sets the
 * leading-row counts from the app configuration and the ads repository, then fills items, and
 * clearItems and load keep to that split so that reloads keep the leading rows. Binding adds the
 * RSS header divider, and clicks reach clickListener through HubFlowClickRelay.
 */
package app.hub.flow

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ads.AdPlacement
import ads.AdPosition
import ads.AdUnit
import app.article3.ArticleOrigin
import app.articles.preview.ArticleSectionViewHolder
import app.articles.preview.BaseViewHolder
import app.catalog.items.EmptyListItem
import app.catalog.items.SelectableListItem
import app.catalog.items2.AdItem
import app.catalog.items2.ArticleItem
import app.catalog.items2.BannerItem
import app.catalog.items2.ContentItem
import app.catalog.items2.PublicationItem2
import app.catalog.items2.TypedItem
import app.comments2.ArticleAdapter
import app.di.AppComponent3 as AppComponent
import app.home.PublicationsHomeViewHolder
import app.pagepreview.LayoutSize
import app.publication.PublicationData
import app.settings3.AppConfig
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import app.ui.viewholders.FeedAdapter
import app.items.ArticleItemHolder
import feed.ArticleListLoader
import io.reactivex.subjects.PublishSubject
import pelridor.ArticleListener
import util.ColorUtils

class HubFlowAdapter(
    val compact: Boolean,
    provider: ArticleListLoader,
    articlePreviewLayoutManager: LayoutSize,
    flowListener: ArticleListener,
    val populated: Boolean,
    doOnComplete: Runnable,
) : ArticleAdapter(
    provider,
    ColorUtils.create(compact),
    flowListener,
    null,
    articlePreviewLayoutManager,
    ArticleOrigin.TopNews,
    false,
    // Not the adapter's page-loaded action: that runs at every page applied, and the home's
    // doOnComplete opens the feed picker, which then came up by itself at each page of the home
    // feed (over the sign-in form too, whose close then took the picker off instead of itself).
    null,
    null,
    EmptyListItem(),
) {

    /**
     * Set from the feature flags in init; buildNewspaperItems adds its banner row only when this
     * is on.
     */
    var showHeaders = false
    /**
     * Holds the newspapers, latest issues and thumbnail for the newspaper rows; the populated
     * newspaper section's content row wraps it too.
     */
    val hubData = PublicationData()

    val topCount: Int
    val newspaperStart: Int
    val inlineEnd: Int
    val hasRss: Boolean
    /** The first row after the fixed leading items, where the articles start. */
    val firstArticlePosition: Int get() = inlineEnd + 1

    /**
     * Backs isExpanded; its value at construction, false, becomes the RSS header item's selected
     * state.
     */
    private var expanded: Boolean = false

    /** [expanded] under the name the home screen's issue count handler gives it. */
    var isExpanded: Boolean
        get() = expanded
        set(value) {
            expanded = value
            // Emits after storing, so a subscriber that rebinds the header sees the new state.
            headerUpdates.onNext(Unit)
        }

    /** Emits when the RSS section header changes (expanded or collapsed), so its row is bound again. */
    val headerUpdates: PublishSubject<Unit> = PublishSubject.create()

    /** The RSS section header's row; -1 while the list holds none. */
    val headerPosition: Int
        get() = items.indexOfFirst { (it.item as? TypedItem)?.type == TypedItem.ItemType.RSS }

    /** The feed's loader and its page load flag, as the home screen's account handler names them. */
    val loader: ArticleListLoader get() = feedSource
    /**
     * Reads and writes the base adapter's started flag.
     */
    var isLoading: Boolean
        get() = started
        set(value) { started = value }
    var clickListener: ViewClickListener? = null
    var selectedPosition = RecyclerView.NO_POSITION

    init {
        val appConfiguration = AppComponent.current().appConfiguration
        val showRss = appConfiguration.oemBuildParams.homeLayoutMode ==
            AppConfig.HomeLayoutMode.PUBLICATIONS_AND_RSS
        // RSS rows exist only in the publications-and-RSS home layout mode.
        hasRss = showRss
        showHeaders = appConfiguration.featureFlags.showHeaders

        val countTopAd = AppComponent.current().adsRepository
            .countAds(AdPlacement.HOME to AdPosition.TOP)
        topCount = countTopAd + 1

        // Counts over both the top and inline home positions, so inlineEnd also covers the top ad
        // row.
        val countInlineAd = AppComponent.current().adsRepository
            .countAds(AdPlacement.HOME to AdPosition.TOP, AdPlacement.HOME to AdPosition.INLINE)

        val rssItems = if (showRss) 2 else 0
        newspaperStart = 1 + rssItems + countInlineAd
        // Worked example: with RSS shown and a count of 2, rssItems is 2, newspaperStart 5,
        // inlineEnd 4 and firstArticlePosition 5. Without RSS and with a count of 0, inlineEnd is
        // 0, which is the RSS header's row.
        inlineEnd = rssItems + countInlineAd

        (viewHolderFactory as FeedAdapter).listener = HubFlowClickRelay(this)
        // Populated mode adds the leading rows in order and starts paging; otherwise only
        // newspaper rows from hubData are added and nothing loads.
        if (populated) {
            (AppComponent.current().adsRepository.findAd(AdPlacement.HOME, AdPosition.TOP) as AdUnit.BasicAdUnit?)
                ?.let { ArticleItemHolder(AdItem(it)) }
                ?.also {
                    items.add(it)
                }

            if (showRss) {
                TypedItem(TypedItem.ItemType.NEWSPAPER).let { ArticleItemHolder(it) }
                    .also {
                        items.add(it)
                    }
                ArticleItemHolder(ContentItem(hubData))
                    .also {
                        items.add(it)
                    }
            }

            (AppComponent.current().adsRepository.findAd(AdPlacement.HOME, AdPosition.INLINE) as AdUnit.InlineAdUnit?)
                ?.let { ArticleItemHolder(AdItem(it)) }
                ?.also {
                    items.add(it)
                }

            // The RSS header closes the leading rows, and its selected flag mirrors expanded.
            val rssItem = SelectableListItem(TypedItem.ItemType.RSS)
            rssItem.selected = expanded
            items.add(ArticleItemHolder(rssItem))

            selectedPosition = RecyclerView.NO_POSITION
            load()
        } else {
            buildNewspaperItems()
        }
    }

    /**
     * Keeps rows 0 through inlineEnd and walks backward so removals don't shift indexes still to
     * visit; with inlineEnd 4 and 9 items, indexes 8 down to 5 go. A non-populated adapter keeps
     * everything.
     */
    override fun clearItems() {
        if (populated) {
            // Drop everything after the fixed leading items
            for (index in items.lastIndex downTo inlineEnd + 1) {
                items.removeAt(index)
            }
        }
    }

    /**
     * Only the populated adapter pages in articles.
     */
    override fun load() {
        if (populated) {
            super.load()
        }
    }

    /**
     * Goes through bindItem so that every bind also gets the RSS divider update.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindItem(position, holder)
    }

    /**
     * When a publications row leaves the screen, its nested view's pool is cleared and its scroll
     * state is saved on the holder.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)

        if (holder is PublicationsHomeViewHolder) {
            (holder.itemView as PublicationsHomeView).viewPool.clear()
            holder.savedState = (holder.itemView as PublicationsHomeView).recyclerState
        }
    }

    override fun bindItem(position: Int, holder: BaseViewHolder) {
        super.bindItem(position, holder)
        updateRssHolder(position, holder)
    }


    /**
     * Compact mode gives every row span 1 and skips the base styling.
     */
    override fun applyStyling(result: List<ArticleItemHolder>): List<ArticleItemHolder> {
        if (compact) {
            result.forEach {
                it.span = 1
            }
            return result
        }
        return super.applyStyling(result)
    }

    fun buildNewspaperItems() {
        // The banner row appears only when there are newspapers to list and headers are on.
        val showDivider = hubData.newspapers.isNotEmpty() && showHeaders
        if (showDivider) {
            items.add(ArticleItemHolder(BannerItem()))
        }

        hubData.apply {
            newspapers.forEach { newspaper ->
                val cid = newspaper.newspaper.cid
                // Newspapers with no latestIssues entry are skipped; each of the others adds a
                // title row, a content row holding only its issues, and an inline ad row when one
                // is found.
                latestIssues[cid]?.let { issues ->
                    PublicationItem2(
                        TypedItem.ItemType.NEWSPAPER,
                        newspaper.newspaper.title ?: "",
                        cid,
                        newspaper.newspaper.latestIssueDate,
                    ).let { ArticleItemHolder(it) }.also { items.add(it) }

                    // Shares hubData's thumbnail but carries no newspapers and the filter from
                    // createAllFilter.
                    PublicationData(
                        thumbnailUrl = hubData.thumbnailUrl,
                        filter = createAllFilter(),
                        newspapers = listOf(),
                        issues = issues
                    ).let { ArticleItemHolder(ContentItem(it)) }.also { items.add(it) }

                    (AppComponent.current().adsRepository
                        .findAd(AdPlacement.HOME, AdPosition.INLINE) as AdUnit.InlineAdUnit?)
                        ?.let { ArticleItemHolder(AdItem(it)) }
                        ?.also {
                            items.add(it)
                        }
                }
            }
        }
    }

    /**
     * For a non-compact RSS header bound to an ArticleSectionViewHolder, the bottom divider shows
     * only when the next row is an article without a photo, and it is hidden at the end of the
     * list; other rows are left untouched.
     */
    fun updateRssHolder(position: Int, holder: BaseViewHolder) {
        val item = items[position].item
        val isRssItem = !compact && item is TypedItem && item.type == TypedItem.ItemType.RSS
        if (holder is ArticleSectionViewHolder && isRssItem) {
            val nextItem = if (position + 1 < items.size) items[position + 1].item else null
            holder.setBottomDividerVisible(
                nextItem != null &&
                    nextItem is ArticleItem &&
                    nextItem.article.photo == null
            )
        }
    }

    /** Binds the header's row to a holder already on screen. */
    fun bindHeader(position: Int, holder: BaseViewHolder) = bindItem(position, holder)

    /**
     * Receives the item clicks that HubFlowClickRelay passes on.
     */
    interface ViewClickListener {
        fun onClick(view: View)
    }
}
