/*
 * Binds a list of catalog sections into BooksListItemView rows, one row per section. Each bind
 * sets the section's title and see-all handler and chooses whether the banner or the header is
 * visible. It then passes the row any state saved for that section's filter. When a row is
 * recycled, its state is stored in recycledStates under that filter and its row subscriptions are
 * cleared. A section scrolled away and back therefore gets its earlier state again.
 */
package com.evsanor.pressreader.android.books

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.books2.CatalogSection
import app.books3.CategoryClickListener
import app.books3.CategoryItemClickListener
import app.books3.ClickActionListener
import app.books3.ClickDispatcher
import app.books3.JustAddedToolbarClickListener
import app.books3.NewReleasesToolbarClickListener
import app.books3.SeriesClickListener2
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.dalravan.presentation.DalraVanBannerView
import dimens.DeviceUtils as DisplayUtils
import java.util.LinkedHashMap
import app.support.hide
import app.support.show

class BooksListAdapter(val listener: BooksListItemView.Listener) : RecyclerView.Adapter<BooksListAdapter.BooksListViewHolder>() {

    /**
     * Assigning this list does not notify the adapter on its own.
     */
    var items: List<CatalogSection> = emptyList()
    /**
     * Keyed by section filter and never pruned here, so sections with equal filters share one
     * saved state.
     */
    val recycledStates = LinkedHashMap<Any?, Parcelable?>()

    override fun getItemCount(): Int = items.size

    /**
     * Rows are reused across section types, so each branch resets visibility. Book sections show
     * the header and hide the banner. The banner section does the reverse and also hides booksRow.
     */
    override fun onBindViewHolder(holder: BooksListViewHolder, position: Int) {
        val box = items[position]
        val filter = box.filter
        // Kept on the holder so onViewRecycled saves the state under the same key.
        holder.filter = filter
        // Null when no state has been saved for this filter yet.
        val state = recycledStates[filter] as Parcelable?
        with(holder.itemView as BooksListItemView) {
            val title: TextView = sectionTitle
            val banner: DalraVanBannerView = dalraVanBanner
            val seeAll: View = this.seeAll
            val header: View = this.header
            when (box) {
                is CatalogSection.FeaturedSection -> {
                    title.text = context.getString(R.string.featured)
                    header.show()
                    bind(box, state)
                    seeAll.setOnClickListener(ClickDispatcher(this, 0))
                    banner.hide()
                }
                is CatalogSection.NewReleasesSection -> {
                    title.text = context.getString(R.string.new_releases)
                    header.show()
                    bind(box, state)
                    seeAll.setOnClickListener(NewReleasesToolbarClickListener(this, 0))
                    banner.hide()
                }
                is CatalogSection.JustAddedSection -> {
                    title.text = context.getString(R.string.just_added)
                    header.show()
                    bind(box, state)
                    seeAll.setOnClickListener(JustAddedToolbarClickListener(this, 0))
                    banner.hide()
                }
                is CatalogSection.ContributorSection -> {
                    // A missing name becomes an empty string in both the title and the listener.
                    val author = box.bookContributor.name ?: ""
                    title.text = context.getString(R.string.more_by_author_format, author)
                    header.show()
                    bind(box, state)
                    seeAll.setOnClickListener(ClickActionListener(this, author, box, 0))
                    banner.hide()
                }
                is CatalogSection.CategorySection -> {
                    val categoryName = box.bookCategory.name ?: ""
                    title.text = context.getString(R.string.more_genre_format, categoryName)
                    header.show()
                    bind(box, state)
                    seeAll.setOnClickListener(CategoryClickListener(this, categoryName, box))
                    banner.hide()
                }
                is CatalogSection.SeriesSection -> {
                    // The series title goes only to the listener; the header shows a fixed string.
                    val headerText = box.bookSeries.title ?: ""
                    title.text = context.getString(R.string.more_from_series)
                    header.show()
                    bind(box, state)
                    seeAll.setOnClickListener(SeriesClickListener2(this, headerText, box))
                    banner.hide()
                }
                is CatalogSection.CategoryBooksSection -> {
                    title.text = box.bookCategory.name
                    header.show()
                    bind(box, state)
                    seeAll.setOnClickListener(CategoryItemClickListener(this, box))
                    banner.hide()
                }
                is CatalogSection.DalraVanSection -> {
                    banner.setConfigurationItem(box.dalraVanConfigurationItem)
                    banner.show()

                    header.hide()
                    booksRow.hide()
                }
            }
            // Number of book cells that fit across the screen
            val columnCount = DisplayUtils.getDisplaySize(context).x /
                    (context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width) +
                            resources.getDimensionPixelOffset(R.dimen.books_cell_spacing)) + 1

            // The 1 is added after the integer division. A 1080 px screen with 300 px cells and 20
            // px spacing gives 1080 / 320 = 3, plus 1 = 4, so see-all shows only for sections with
            // four or more books. This also runs for the banner section.
            seeAll.visibility = if (box.books.size < columnCount) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * viewType is ignored because every row is the same view type; each row forwards its events to
     * the adapter's listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BooksListViewHolder {
        val view = BooksListItemView(parent.context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            this.listener = this@BooksListAdapter.listener
        }
        return BooksListViewHolder(view)
    }

    /**
     * A holder whose filter is still null has nothing saved and its subscriptions are left alone.
     */
    override fun onViewRecycled(holder: BooksListViewHolder) {
        super.onViewRecycled(holder)
        val filter = holder.filter
        val view = holder.boundView
        if (view is BooksListItemView && filter != null) {
            recycledStates[filter] = view.recyclerState
            view.booksRow.disposables.clear()
        }
    }

    class BooksListViewHolder(view: BooksListItemView) : RecyclerView.ViewHolder(view) {
        var filter: Any? = null
        /**
         * The same view as itemView, kept as a plain View.
         */
        val boundView: View = view
    }

}
