package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.CopyThumbnail
import app.thumbnail.RoundedThumbnail
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

/**
 * The publications of one hub row or grid: each publication item becomes a thumbnail cell of
 * [pageSize] (width x, height y); the loader item becomes a progress cell.
 */
open class HubAdapter(
    val baseUrl: String,
    val pageSize: Point,
    val freeAllowed: Boolean,
    val subscription: CompositeDisposable?,
    val mode: NewspaperFilter.FilterMode?,
) : ListAdapter<HubItemView<*>, HubAdapter.HubViewHolder>(DIFF_CALLBACK) {

    /** The featured and calendar cells' names for the base url, the cell size, the free flag and the disposables. */
    val titleOverride: String get() = baseUrl
    open val size: Point get() = pageSize
    val isLarge: Boolean get() = freeAllowed
    val featured: Boolean get() = freeAllowed
    val disposables: CompositeDisposable get() = subscription ?: CompositeDisposable()

    /** Whether the publications of this row have issues to show. */
    var haveIssues = false

    /** Whether the row belongs to a service linked to the user's account. */
    var linkedService = false

    /** Whether the thumbnails show the publication's extended information. */
    var extendedInfo = false

    /** Whether the row is the home screen's horizontal carousel. */
    var carousel = false

    open class HubViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Replaces the items the adapter shows.
     */
    fun show(items: List<HubItemView<*>>) {
        submitList(items.toList())
    }

    override fun getItemViewType(position: Int): Int = getItem(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HubViewHolder =
        HubViewHolder(createView(parent, viewType))

    /**
     * Publications get a thumbnail cell, the loader a progress cell and any other item an empty
     * cell.
     */
    open fun createView(parent: ViewGroup, viewType: Int): View =
        when (viewType) {
            HubItemView.Publication.Type, HubItemView.FeaturedContentNewspaper.Type -> createThumbnailView(parent)
            HubItemView.Loader.Type -> FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(pageSize.x, pageSize.y)
                addView(ProgressBar(parent.context), FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.CENTER
                ))
            }
            else -> View(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(0, 0)
            }
        }

    open fun createThumbnailView(parent: ViewGroup): ThumbnailView = createView(parent)

    /** The thumbnail cell (the featured cells' name for [createThumbnailView]). */
    open fun createView(parent: ViewGroup): ThumbnailView =
        ThumbnailView(parent.context, null).apply {
            layoutParams = RecyclerView.LayoutParams(pageSize.x, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    /**
     * The cell model of one publication, sized to [pageSize].
     */
    open fun createThumbnail(newspaper: Newspaper): RoundedThumbnail = createCell(newspaper)

    /** The cell model (the featured cells' name for [createThumbnail]). */
    open fun createCell(newspaper: Newspaper): RoundedThumbnail =
        CopyThumbnail(
            newspaper,
            subscription ?: CompositeDisposable(),
            baseUrl,
            pageSize.x,
            pageSize.y,
            freeAllowed,
            false,
            false,
            mode
        )

    override fun onBindViewHolder(holder: HubViewHolder, position: Int) {
        val newspaper = when (val item = getItem(position)) {
            is HubItemView.Publication -> item.firstItem().newspaper
            is HubItemView.FeaturedContentNewspaper -> item.firstItem().newspaper
            else -> null
        }
        val view = holder.itemView
        if (newspaper != null && view is ThumbnailView) {
            view.bind(createThumbnail(newspaper))
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            override fun areItemsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean =
                oldItem.equalsByIds(newItem)

            override fun areContentsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean =
                oldItem == newItem
        }
    }
}
