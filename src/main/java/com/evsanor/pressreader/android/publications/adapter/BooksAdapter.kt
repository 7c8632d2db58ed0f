/*
 * Shows hub items in a RecyclerView, where SingleBook items become thumbnail cells and every other
 * HubItem becomes a loading cell. Lists handed to the adapter are diffed through DIFF_CALLBACK,
 * which matches books by cid. Each bound thumbnail gets a BookPublicationCell that takes the
 * adapter itself as its BookCellHost. Through it the cell reaches the bookOpenHelper and
 * catalogService given here, along with the single CompositeDisposable from the constructor.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.books2.Book
import app.catalog2.CatalogService
import app.mylibrary.BookOpenHelper
import app.publications.search.BookCellHost
import app.publications.search.BookPublicationCell
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

/**
 * The books carousel of the publications hub: book thumbnails of one size, and a loading cell
 * while the next page comes. A tap on a book goes to the listener.
 */
class BooksAdapter(
    private val imageSize: Point,
    private val listener: BookClickListener,
    private val disposables: CompositeDisposable,
    override val bookOpenHelper: BookOpenHelper,
    override val catalogService: CatalogService?
) : ListAdapter<HubItem, RecyclerView.ViewHolder>(DIFF_CALLBACK), BookCellHost {

    interface BookClickListener {
        /** The range of carousel positions shown. */
        fun onPositionsChanged(startPosition: Int, endPosition: Int)

        fun onBookClicked(book: Book)
    }

    class BookViewHolder(val thumbnailView: ThumbnailView) : RecyclerView.ViewHolder(thumbnailView)

    class LoaderViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pr_loading_cell, parent, false))

    /**
     * Any item that is not a SingleBook gets the loader type, so a new HubItem kind would show up
     * as a loading cell.
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position) is HubItem.SingleBook) TYPE_BOOK else TYPE_LOADER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_BOOK) {
            BookViewHolder(ThumbnailView(parent.context, null).apply {
                // The width is fixed to imageSize.x and the height wraps its content. With
                // imageSize (200, 300), each cell is 200 px wide.
                layoutParams = RecyclerView.LayoutParams(imageSize.x, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        } else {
            LoaderViewHolder(parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Both checks must pass before anything is bound, so loader holders and mismatched pairs
        // stay untouched.
        if (holder is BookViewHolder && item is HubItem.SingleBook) {
            holder.thumbnailView.bind(BookPublicationCell(this, item.book, disposables, imageSize.x, imageSize.y))
            // The listener is replaced on every bind, so a recycled view reports the book at its
            // current position.
            holder.thumbnailView.setOnClickListener { listener.onBookClicked(item.book) }
        }
    }

    companion object {
        const val TYPE_BOOK = 0
        const val TYPE_LOADER = 1

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HubItem>() {
            override fun areItemsTheSame(oldItem: HubItem, newItem: HubItem): Boolean =
                if (oldItem is HubItem.SingleBook && newItem is HubItem.SingleBook) {
                    // Two books with the same cid count as the same row, and areContentsTheSame
                    // then decides whether it is rebound.
                    oldItem.book.getCid() == newItem.book.getCid()
                } else {
                    // Non-book items only match the very same instance, so a new loader object is
                    // treated as a removed row plus an inserted one.
                    oldItem === newItem
                }

            override fun areContentsTheSame(oldItem: HubItem, newItem: HubItem): Boolean = oldItem == newItem
        }
    }
}
