/*
 * Shows one catalog section as a titled header over a horizontal row of book thumbnails, hiding
 * the banner view. bind fills the row for a new section, and update refills it with a changed
 * section while passing the row's current recycler state back in. The row calls its
 * BooksRowListener when it becomes visible; for a section that has a title, that callback asks the
 * Listener to load more books. The Listener receives book taps from the row and "see all"
 * requests, and BooksListItemListener is one implementation of it.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.books2.Book
import app.books2.CatalogSection
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.dalravan.presentation.DalraVanBannerView
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.BooksRowView
import app.support.ViewUtils

class BooksListItemView : LinearLayout {
    lateinit var booksRow: BooksRowView
    lateinit var dalraVanBanner: DalraVanBannerView
    lateinit var sectionTitle: TextView
    lateinit var seeAll: TextView
    lateinit var header: View

    var listener: Listener? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews()
    }

    /**
     * Every constructor calls this, so all lateinit views are set before bind or update can run;
     * inflating with this as root attaches the layout to the view itself.
     */
    private fun initViews() {
        val v = LayoutInflater.from(context).inflate(R.layout.view_books_catalog_item, this)
        header = v.findViewById(R.id.books_header)
        sectionTitle = v.findViewById(R.id.section_name)
        // The typeface is cleared first, then the AppCompat title text appearance is applied.
        sectionTitle.setTypeface(null)
        sectionTitle.setTextAppearance(androidx.appcompat.R.style.TextAppearance_AppCompat_Title)
        seeAll = v.findViewById(R.id.see_all)
        booksRow = v.findViewById<BooksRowView>(R.id.books_row_view).apply {
            // Turning off nested scrolling keeps the horizontal row from taking part in nested
            // scrolling with its parent.
            isNestedScrollingEnabled = false
        }
        dalraVanBanner = v.findViewById<DalraVanBannerView>(R.id.dalraVanBannerView)
    }

    /**
     * The width and height are read in the opposite order, but the Point is built as x = width and
     * y = height.
     */
    private fun getThumbnailSizePoint(): Point {
        val cellHeight = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
        val cellWidth = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
        return Point(cellWidth, cellHeight)
    }

    /**
     * If the section has a title, a Loader item comes first. For example, a titled section with 3
     * books gives [Loader, book1, book2, book3], and an untitled one gives just the 3 books.
     */
    fun bind(section: CatalogSection, state: Parcelable?) {
        val rowListener = BooksRowListenerForSection(section, this)
        booksRow.booksRowListener = rowListener
        booksRow.populate(
            getThumbnailSizePoint(),
            (if (section.title != null) listOf<HubItem>(HubItem.Loader) else emptyList()) + section.books.map { HubItem.SingleBook(it) }
            ,
            false,
            { listener?.onBookSelected(it) },
            state
        )
        // Only bind changes visibility here, showing the row and hiding the banner; update leaves
        // both as they are.
        ViewUtils.show(booksRow)
        ViewUtils.hide(dalraVanBanner)
    }
    /**
     * Builds the same item list as bind, but passes the row's current recyclerState so the
     * existing scroll position is handed back to the row.
     */
    fun update(updatedListItem: CatalogSection) {
        val rowListener = BooksRowListenerForUpdate(updatedListItem, this)
        booksRow.booksRowListener = rowListener
        booksRow.populate(
            getThumbnailSizePoint(),
            (if (updatedListItem.title != null) listOf<HubItem>(HubItem.Loader) else emptyList()) + updatedListItem.books.map { HubItem.SingleBook(it) },
            false,
            { listener?.onBookSelected(it) },
            recyclerState
        )
    }

    val recyclerState : Parcelable?
    get() {
        return booksRow.recyclerState
    }

    /**
     * When the row becomes visible, a titled section triggers onSeeAllSelected, and an untitled
     * section triggers nothing.
     */
    class BooksRowListenerForSection(val section: CatalogSection, val owner: BooksListItemView) : BooksRowView.BooksRowListener {

        override fun onBooksRowVisible() {
            section.title?.let {
                owner.listener?.onSeeAllSelected(section)
            }
        }

    }

    /**
     * Works the same as BooksRowListenerForSection but holds the updated section, so later
     * visibility events report that section.
     */
    class BooksRowListenerForUpdate(val section: CatalogSection, val owner: BooksListItemView) : BooksRowView.BooksRowListener {

        override fun onBooksRowVisible() {
            section.title?.let {
                owner.listener?.onSeeAllSelected(section)
            }
        }

    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    interface Listener {
        fun onFilterSelected(filter: NewspaperFilter)
        fun onBookSelected(book: Book)
        fun onSeeAllSelected(section: CatalogSection)
    }
}
