/*
 * Feeds the publications hub list: a nullable list of hub items comes in, each publications grid
 * is cut into fixed-size rows, and every resulting item is shown in a custom cell view picked by
 * its numeric type. Each cell is bound from the item's data, the view model's last query and
 * selected category, and forwarders built around this adapter route cell actions toward the host.
 * The recyclerStates map links binding and recycling: horizontal lists store their scroll state
 * under their filter object when recycled and get it back on the next bind. The host should set
 * containerWidth before rows are bound and can set listener at any time.
 */
package app.publications.search

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdvertisementViewBuilder
import app.books2.Book
import app.catalog.Category
import app.catalog.view.FilterItem
import app.di.AppComponent2.AppComponentImpl
import app.di.ConfigHolder
import androidx.recyclerview.widget.ListAdapter
import app.publications.hub.PublicationsHubViewModel
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.dalravan.presentation.DalraVanBannerView
import com.evsanor.pressreader.android.core.mirovik.ui.HotspotBannerView
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.featuredContentToHubItemView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.publications.view.BannersClickAdapter
import com.evsanor.pressreader.android.publications.view.BannersView
import com.evsanor.pressreader.android.publications.view.BooksRowView
import com.evsanor.pressreader.android.publications.view.CategoriesView
import com.evsanor.pressreader.android.publications.view.CategoriesViewAdapter
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView
import com.evsanor.pressreader.android.publications.view.FilterButtonsView
import com.evsanor.pressreader.android.publications.view.PublicationsFeaturedView
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.publications.view.PublicationsRowView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.view.AdWrapper
import dimens.DeviceUtils

class HubItemAdapter(
    private val publicationsViewModel: PublicationsHubViewModel
) : ListAdapter<HubItemView<*>, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * Taken from the app component when the adapter is created; the cast makes construction throw
     * ClassCastException if ConfigHolder.component is not an AppComponentImpl.
     */
    private val advertisementViewBuilder: AdvertisementViewBuilder =
        (ConfigHolder.component as AppComponentImpl).appComponent.advertisementViewBuilder()

    /**
     * Actions that hub cells report outward; the host implements them and assigns the
     * implementation to listener.
     */
    interface Callbacks {
        fun openCategory(category: Category, filter: NewspaperFilter?)
        fun openBook(book: Book)
        fun openPreview(id: String, url: String)
        fun loadMore(id: String?)
        fun applyFilterFromView(filter: FilterItem, view: View)
        fun applyHubFilter(filter: HubItem.NewspaperFilter)
    }

    var listener: Callbacks? = null

    /**
     * Width in pixels handed to every PublicationsRowView on bind; it stays 0 until the host sets
     * it, so rows bound earlier are laid out with 0.
     */
    var containerWidth = 0

    /**
     * A null list clears the adapter; otherwise grids are expanded into rows and all other items
     * pass through in their original order before the result goes to the diffing submitList.
     */
    fun submitItems(context: Context, items: List<HubItemView<*>>?) {
        if (items == null) {
            submitList(null)
            return
        }

        val groupedItems = mutableListOf<HubItemView<*>>()

        items.forEach { item ->
            when (item) {
                is HubItemView.PublicationsGrid -> {
                    // Read from resources for each grid, so the count follows the current
                    // configuration; it must be positive, since Kotlin's step throws
                    // IllegalArgumentException for 0 or less.
                    val columnCount = context.resources.getInteger(R.integer.publications_column_count)
                    // Split the grid into rows of at most columnCount publications
                    for (start in 0 until item.items.size step columnCount) {
                        // Example with columnCount 3 and 7 publications: start takes 0, 3 and 6,
                        // giving rows [0,3), [3,6) and [6,7), so only the last row is short; an
                        // empty grid yields no rows at all.
                        val end = minOf(start + columnCount, item.items.size)
                        val subList = item.items.subList(start, end)

                        // Each row carries two flags from its grid: issues are shown when the
                        // filter has a cid or the grid reports issues, and the row counts as a
                        // linked service when the filter path starts with "linked_service.".
                        groupedItems.add(
                            HubItemView.PublicationsRow(
                                subList,
                                item.filter.cid != null || item.haveIssues,
                                item.filter.path.startsWith("linked_service.")
                            )
                        )
                    }
                }
                else -> {
                    groupedItems.add(item)
                }
            }
        }

        submitList(groupedItems)
    }

    /**
     * Saved scroll states of horizontal lists, keyed by the filter object a cell was bound with,
     * so lookups depend on that filter's equals and hashCode.
     */
    private val recyclerStates = mutableMapOf<Any?, Parcelable?>()

    /**
     * Widened to public so code outside the adapter can read the item at a position.
     */
    public override fun getItem(position: Int): HubItemView<*> = super.getItem(position)

    /**
     * The view type is the item's own type number, so every type an item can report must match a
     * branch in onCreateViewHolder or it gets a PublicationsHeaderView.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // Types 1 and 20 both build a PublicationsFeaturedView, 20 with the extra true argument;
        // inner horizontal lists have nested scrolling turned off so their scrolling is not
        // dispatched to the outer list.
        val cellView: ViewGroup = when (viewType) {
            1 -> {
                PublicationsFeaturedView(context, null).apply {
                    itemsRecycler.isNestedScrollingEnabled = false
                }
            }
            20 -> {
                PublicationsFeaturedView(context, null, true).apply {
                    itemsRecycler.isNestedScrollingEnabled = false
                }
            }
            2 -> {
                PublicationsSectionView(context, null).apply {
                    itemsRecycler.isNestedScrollingEnabled = false
                }
            }
            13 -> {
                BooksRowView(context, null).apply {
                    isNestedScrollingEnabled = false
                    // RecyclerView.LayoutParams with MATCH_PARENT width make the cell span the
                    // full list width while its height wraps the content.
                    layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                }
            }
            3 -> {
                PublicationsRowView(context, null).apply {
                    layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                }
            }
            6 -> {
                FilterButtonsView(context, null).apply {
                    isNestedScrollingEnabled = false
                }
            }
            7 -> {
                CategoriesView(context, null).apply {
                    isNestedScrollingEnabled = false
                }
            }
            18 -> {
                BannersView(context, null).apply {
                    listener = BannerCallbackAdapter(this@HubItemAdapter)
                }
            }
            25 -> {
                AdWrapper(context)
            }
            24 -> {
                FeaturedPublicationsHeaderView(context, null).apply {
                    layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                }
            }
            27 -> {
                DalraVanBannerView(context).apply {
                    val params = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                    // The 16 dp margin is converted to pixels and applied on the left and right
                    // only.
                    val margins = DeviceUtils.dpToPx(16)
                    params.setMargins(margins, 0, margins, 0)
                    layoutParams = params
                }
            }
            28 -> {
                HotspotBannerView(context)
            }
            else -> {
                PublicationsHeaderView(context, null).apply {
                    layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                }
            }
        }
        return CellViewHolder(cellView)
    }

    /**
     * Each branch casts the holder's view to the class made for that item's type in
     * onCreateViewHolder; an item whose type and class disagree makes the cast throw
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CellViewHolder
        val cellInfo = getItem(position)

        if (cellInfo is HubItemView.FeaturedPublications) {
            (holder.itemView as PublicationsFeaturedView).run {
                val filter = cellInfo.filter
                // The filter becomes the view's idObject so onViewRecycled can store scroll state
                // under the same key that recyclerStates[filter] reads here, which is null on
                // first bind.
                idObject = filter
                haveIssues = cellInfo.haveIssues
                this.bindItems(
                    cellInfo.items.toHubItemViewPublications(),
                    publicationsViewModel.lastQuery.orEmpty(),
                    recyclerStates[filter],
                    cellInfo.filter.mode
                )
            }
        } else if (cellInfo is HubItemView.PublicationsSection) {
            (holder.itemView as PublicationsSectionView).run {
                val filter = cellInfo.filter
                idObject = filter
                // A section shows issues when its item says so or its filter has a cid, and it
                // counts as a linked service for the "linked_service." path prefix or Favorites
                // mode.
                haveIssues = cellInfo.haveIssues || cellInfo.filter.cid != null
                linkedService = cellInfo.filter.path.startsWith("linked_service.")
                    || cellInfo.filter.mode == NewspaperFilter.FilterMode.Favorites
                this.bindItems(
                    cellInfo.items.toHubItemViewPublications(),
                    publicationsViewModel.lastQuery.orEmpty(),
                    recyclerStates[filter],
                    cellInfo.filter.mode
                )
            }
        } else if (cellInfo is HubItemView.Filters) {
            (holder.itemView as FilterButtonsView).run {
                populateFilters(cellInfo.items)
                // A fresh forwarder around this adapter is set on every bind, replacing whatever
                // the recycled view held.
                listener = FilterButtonsForwarder(this@HubItemAdapter)
            }
        } else if (cellInfo is HubItemView.Categories) {
            (holder.itemView as CategoriesView).run {
                listener = CategoriesForwarder(this@HubItemAdapter)
                // A new CategoryAdapter is built on every bind, so the highlighted category is
                // whatever the view model's category store holds at that moment.
                adapter = CategoryAdapter(
                    cellInfo.items,
                    publicationsViewModel.categoryStore.selectedCategory,
                    null,
                    DeviceUtils.dpToPx(250),
                    DeviceUtils.dpToPx(90),
                    0
                ).apply {
                    listener = CategoriesViewAdapter(this@run)
                }
            }
        } else if (cellInfo is HubItemView.PublicationsHeader) {
            (holder.itemView as PublicationsHeaderView).run {
                setHeader(cellInfo.title, cellInfo.needShowSeeAll, cellInfo.new, cellInfo.standout)
                listener = PublicationsHeaderListener(this@HubItemAdapter, cellInfo)
            }
        } else if (cellInfo is HubItemView.FeaturedPublicationsHeader) {
            (holder.itemView as FeaturedPublicationsHeaderView).run {
                val featuredTitle = cellInfo.featuredTitle
                val title = cellInfo.title
                val needShowSeeAll = cellInfo.needShowSeeAll
                setHeader(featuredTitle, title, needShowSeeAll)
                listener = FeaturedPublicationsHeaderListener(this@HubItemAdapter, cellInfo)
            }
        } else if (cellInfo is HubItemView.TextHeader) {
            (holder.itemView as PublicationsHeaderView).run {
                // Only the first item's text is used for a text header.
                val item = cellInfo.firstItem()
                setHeader(item.text)
            }
        } else if (cellInfo is HubItemView.PublicationsRow) {
            (holder.itemView as PublicationsRowView).run {
                // Same resource as in submitItems, so under an unchanged configuration the row
                // view lays out as many columns as the row was cut for.
                val columnCount = resources.getInteger(R.integer.publications_column_count)

                linkedService = cellInfo.isLinkedService
                haveIssues = cellInfo.haveIssues

                val containerWidth = this@HubItemAdapter.containerWidth
                val items = cellInfo.items
                val lastQuery = publicationsViewModel.lastQuery.orEmpty()

                populateItems(containerWidth, columnCount, items, lastQuery)
            }
        } else if (cellInfo is HubItemView.Books) {
            (holder.itemView as BooksRowView).run {
                // Thumbnail size in pixels comes from the publication cell width and height
                // dimensions.
                val thumbWidth = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
                val thumbHeight = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
                val thumbSize = Point(thumbWidth, thumbHeight)
                // idObject is set before populate so the state restored from recyclerStates and
                // the state saved on recycle use the same filter key.
                idObject = cellInfo.filter
                populate(thumbSize, cellInfo.items, cellInfo.standout, BannerSelectAction(this@HubItemAdapter), recyclerStates[cellInfo.filter])
                booksRowListener = BooksLoadMoreListener(this@HubItemAdapter, cellInfo)
            }
        } else if (cellInfo is HubItemView.BannerSection) {
            (holder.itemView as BannersView).run {
                isNestedScrollingEnabled = false
                // Banners get a new HubBannerAdapter over the item's banners on every bind.
                adapter = HubBannerAdapter(cellInfo.items).apply {
                    listener = BannersClickAdapter(this@run)
                }
            }
        } else if (cellInfo is HubItemView.AdBanner) {
            (holder.itemView as ViewGroup).run {
                val adItem = cellInfo.adItem
                val builder = advertisementViewBuilder
                // The ad view is built with the cell's own context.
                val context = holder.itemView.context
                // The ad view is built on each bind and replaces the one in the wrapper created for
                // type 25.
                removeAllViews()
                addView(builder.buildView(context, adItem))
            }
        } else if (cellInfo is HubItemView.FeaturedContentRow) {
            (holder.itemView as PublicationsFeaturedView).run {
                val filter = cellInfo.filter
                idObject = filter
                haveIssues = cellInfo.haveIssues
                this.bindItems(
                    cellInfo.items.featuredContentToHubItemView(),
                    publicationsViewModel.lastQuery.orEmpty(),
                    recyclerStates[filter],
                    cellInfo.filter.mode
                )
            }
        } else if (cellInfo is HubItemView.DalraVan) {
            (holder.itemView as DalraVanBannerView).run {
                // Tablets use the catalog style; every other device uses the default style.
                val style = if (DeviceUtils.isTablet()) {
                    DalraVanBannerView.DalraVanStyle.TABLET_CATALOG
                } else {
                    DalraVanBannerView.DalraVanStyle.DEFAULT
                }
                setConfigurationItem(cellInfo.dalraVanConfigurationItem, style)
            }
        }
    }

    /**
     * Runs when a cell leaves the list: sections and book rows save their inner scroll state under
     * their idObject, skipped when it is null, and rows drop their items.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as CellViewHolder
        super.onViewRecycled(holder)

        // Remember the scroll state of horizontal lists so it can be restored on rebind
        when (val cellView = holder.cellView) {
            is PublicationsSectionView -> {
                cellView.idObject?.let { recyclerStates[it] = cellView.recyclerState }
                // Clearing the inner view pool discards cached inner item views once the state is
                // saved.
                cellView.viewPool.clear()
            }
            is PublicationsRowView -> {
                cellView.clearItems()
            }
            is BooksRowView -> {
                cellView.idObject?.let { recyclerStates[it] = cellView.recyclerState }
                cellView.recycledViewPool.clear()
            }
        }
    }

    /**
     * cellView is the same view as itemView, typed as View for the type checks in onViewRecycled.
     */
    class CellViewHolder(view: ViewGroup) : RecyclerView.ViewHolder(view) {
        val cellView: View = view
    }

    companion object {
        /**
         * Items are the same when equalsByIds matches and unchanged when equals matches; same ids
         * with different contents make DiffUtil keep the position and rebind the cell in place.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            override fun areItemsTheSame(oldCellInfo: HubItemView<*>, newCellInfo: HubItemView<*>): Boolean {
                return oldCellInfo.equalsByIds(newCellInfo)
            }

            override fun areContentsTheSame(oldCellInfo: HubItemView<*>, newCellInfo: HubItemView<*>): Boolean {
                return oldCellInfo == newCellInfo
            }
        }
    }
}
