/*
 * Shows a list of Book in a RecyclerView, with every row as a thumbnail cell of one size.
 * Submitted lists are diffed through DIFF_CALLBACK, which matches books by cid and rebinds a row
 * when equals reports a change. Each bind builds a BookPublicationCell with the adapter as its
 * BookCellHost, so the cell uses the bookOpenHelper and catalogService given here together with
 * the constructor's CompositeDisposable.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.books2.Book
import app.catalog2.CatalogService
import app.mylibrary.BookOpenHelper
import app.publications.search.BookCellHost
import app.publications.search.BookPublicationCell
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

/**
 * The books of the search results as thumbnails of one size; a tap opens the book's details.
 */
class SearchResultsBooksAdapter(
    private val imageSize: Point,
    view: SearchResultsBooksView,
    private val disposables: CompositeDisposable,
    override val bookOpenHelper: BookOpenHelper,
    override val catalogService: CatalogService?
) : ListAdapter<Book, SearchResultsBooksAdapter.BookViewHolder>(DIFF_CALLBACK), BookCellHost {

    class BookViewHolder(val thumbnailView: ThumbnailView) : RecyclerView.ViewHolder(thumbnailView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder =
        BookViewHolder(ThumbnailView(parent.context, null).apply {
            /**
             * Only the width is fixed, to imageSize.x, while the height wraps the cell's content.
             */
            layoutParams = RecyclerView.LayoutParams(imageSize.x, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        // A fresh cell model is built on every bind, sized from imageSize.
        holder.thumbnailView.bind(BookPublicationCell(this, getItem(position), disposables, imageSize.x, imageSize.y))
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Book>() {
            // Matching by cid lets a reordered list move rows instead of replacing them.
            override fun areItemsTheSame(oldItem: Book, newItem: Book) = oldItem.getCid() == newItem.getCid()
            override fun areContentsTheSame(oldItem: Book, newItem: Book) = oldItem == newItem
        }
    }
}
