/*
 * Shows a horizontal, scrollable row of book thumbnails and reports at most once per population
 * when the row's remainingItemCount drops below 5. Construction pulls the book opener and catalog
 * service from the app component and attaches a BooksRowScrollListener built with this view.
 * populate builds a fresh BooksAdapter from the items, restores a saved scroll state and re-arms
 * the impression flag. checkBookVisibility clears that flag and notifies booksRowListener when the
 * count condition is met.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.books2.Book
import app.catalog2.CatalogService
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.adapter.BooksAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import ui.decoration.ItemSpacingDecoration
import app.di.AppComponent3
import io.reactivex.disposables.CompositeDisposable
import app.publications.ui3.BooksRowScrollListener
import app.mylibrary.BookOpenHelper
import app.support.remainingItemCount

class BooksRowView : RecyclerView {

    lateinit var openBookHelper: BookOpenHelper
    lateinit var booksRepository: CatalogService
    var idObject: Any? = null

    /**
     * Scroll state that callers can pass back to populate to restore the position; null when no
     * layout manager is set.
     */
    val recyclerState: Parcelable?
        get() = layoutManager?.onSaveInstanceState()

    var booksRowListener: BooksRowListener? = null
    /**
     * Owned by the view and handed to every adapter that populate creates.
     */
    val disposables = CompositeDisposable()
    /**
     * True until checkBookVisibility fires; populate sets it back, so each population reports at
     * most once.
     */
    private var impressionPending = true

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize()
    }

    private fun initialize() {
        with(AppComponent3.current()) {
            openBookHelper = createServices()
            booksRepository = booksCatalogProvider.get()
        }

        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        val paddingHorizontal = resources.getDimensionPixelOffset(R.dimen.books_edge_padding)
        val cellSpacing = resources.getDimensionPixelOffset(R.dimen.books_cell_spacing)

        setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
        clipToPadding = false
        addItemDecoration(ItemSpacingDecoration(cellSpacing))
        addOnScrollListener(BooksRowScrollListener(this))
    }

    fun populate(
        thumbnailSize: Point,
        items: List<HubItem>,
        shouldDisplayHighlightedState: Boolean,
        onBookClick: (Book) -> Unit,
        recyclerState: Parcelable?
    ) {
        val booksAdapter = BooksAdapter(
            thumbnailSize,
            BookClickAdapterListener(onBookClick),
            disposables,
            openBookHelper,
            booksRepository
        )
        booksAdapter.submitList(items)
        adapter = booksAdapter

        // Runs after the adapter is attached, so the layout manager applies the saved position on
        // its next layout; a null state restores nothing.
        layoutManager?.onRestoreInstanceState(recyclerState)
        impressionPending = true
        setBackgroundColor(if (shouldDisplayHighlightedState) ContextCompat.getColor(context, R.color.colorCarouselStandoutBackground) else Color.TRANSPARENT)
    }

    interface BooksRowListener {

        fun onBooksRowVisible()
    }

    /**
     * Adapts a plain lambda to the adapter's click interface, forwarding book clicks and ignoring
     * position changes.
     */
    class BookClickAdapterListener(
        private val onBookClick: (Book) -> Unit
    ) : BooksAdapter.BookClickListener {
        override fun onPositionsChanged(startPosition: Int, endPosition: Int) {
            // no-op
        }

        override fun onBookClicked(book: Book) {
            onBookClick.invoke(book)
        }
    }

    companion object {

        fun checkBookVisibility(bookRow: BooksRowView, recyclerView: RecyclerView) {
            with(bookRow) {
                val remainingCount = recyclerView.remainingItemCount
                // Example: a remainingItemCount of 3 with the flag set fires once, while 5 or -1
                // never fires. Clearing the flag before notifying keeps later scroll events from
                // repeating the call.
                if (remainingCount in 0 until 5 && impressionPending) {
                    impressionPending = false
                    booksRowListener?.onBooksRowVisible()
                }
            }
        }
    }
}
