/*
 * Feeds a RecyclerView grid of hub items for a publication: a service-selection header, an
 * auto-download header, publication thumbnails and a trailing loading cell. Items arrive through
 * ListAdapter's submitted list and are diffed by DIFF_CALLBACK. The loading cell is not in that
 * list; getItemCount and getItemViewType add it while hasMoreItems is true and the list is
 * non-empty. Binding a cell near the end asks the view model to load more, and the owner reports
 * through setHasMoreItems whether further items exist.
 */
package app.publications.search

import android.graphics.Point
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponent3
import app.publications.hub.PublicationViewModel
import app.support.layoutInflater
import app.thumbnail.ReaderThumbnail
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.adapter.SubscribeViewHolder
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

class PublicationDetailsGridAdapter(
    private val thumbnailSize: Point,
    private val subscription: io.reactivex.disposables.CompositeDisposable,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: PublicationViewModel,
    private val showAutoDownload: Boolean
) : ListAdapter<HubItemView<*>, SubscribeViewHolder>(DIFF_CALLBACK) {

    /**
     * Read each time a publication cell is bound, so changing it affects only cells bound
     * afterwards.
     */
    var highlightEnabled = false
    private val matchParentHeight = false
    /**
     * Starts true, so the first non-empty list already shows the loading cell at its end.
     */
    private var hasMoreItems = true

    companion object {

        /**
         * Items match by ids, and a matched item is rebound in place when it is no longer equal.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HubItemView<*>>() {

            override fun areItemsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean {
                return oldItem.equalsByIds(newItem)
            }

            override fun areContentsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * The loading cell sits at index super.getItemCount(), right after the last real item. With 10
     * items, turning the flag off calls notifyItemRemoved(10) and the count drops from 11 to 10.
     * An empty list shows no loading cell, so nothing is notified.
     */
    fun setHasMoreItems(hasMoreItems: Boolean) {
        val wasMoreItems = this.hasMoreItems
        this.hasMoreItems = hasMoreItems
        if (wasMoreItems != hasMoreItems && super.getItemCount() > 0) {
            if (wasMoreItems) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val publication = if (position < super.getItemCount()) getItem(position) else null
        // Positions past the list are the trailing loading cell
        return publication?.type ?: 16
    }

    override fun getItemCount(): Int {
        // One extra cell for the loading indicator while more items can be loaded
        return with(super.getItemCount()) { if (this > 0) plus(if (hasMoreItems) 1 else 0) else 0 }
    }

    override fun onBindViewHolder(holder: SubscribeViewHolder, position: Int) {
        val item = if (position < super.getItemCount()) getItem(position) else null
        when {
            item is HubItemView.ServiceSelectionHeader -> {
                // Observes with lifecycleOwner, so LiveData drops the observer when that owner is
                // destroyed; each bind of this header adds another ServiceSpinnerBinder.
                viewModel.currentNewspaper.observe(
                    lifecycleOwner,
                    Observer(ServiceSpinnerBinder(holder, viewModel))
                )
            }
            item is HubItemView.AutoDownloadHeader -> {
                holder.bindSubscription(lifecycleOwner, viewModel)
            }
            item is HubItemView.Publication -> {
                // The cast holds only if Publication items report view type 4, the one
                // onCreateViewHolder builds as a ThumbnailView.
                val thumbnailView = holder.itemView as ThumbnailView
                val newspaper = item.firstItem()
                thumbnailView.tag = newspaper
                thumbnailView.bind(
                    ReaderThumbnail(
                        showAutoDownload,
                        viewModel,
                        newspaper.newspaper,
                        subscription,
                        viewModel.query,
                        thumbnailSize.x,
                        thumbnailSize.y,
                        highlightEnabled,
                        AppComponent3.instance().appConfiguration().thumbnail.enabled,
                        false
                    )
                )
            }
        }
        // itemCount includes the loading cell: with 20 items and more to come it is 21, so binding
        // positions 17 to 20 requests more. The request repeats on every bind inside that window,
        // the loading cell included.
        if (position > itemCount - 5) {
            val service = viewModel.getService()
            val loadUrl = viewModel.cid
            if (service != null && loadUrl != null) {
                viewModel.loadMoreItems().accept(Pair(service, loadUrl))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscribeViewHolder {
        return when (viewType) {
            // Every thumbnail cell gets replaceTitleWithDate, and its height is WRAP_CONTENT
            // because matchParentHeight is false.
            4 -> {
                val context = parent.context
                return SubscribeViewHolder(
                    ThumbnailView(context, null).apply {
                        layoutParams = RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            if (matchParentHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                ).apply {
                    (itemView as ThumbnailView).replaceTitleWithDate = true
                }
            }
            16 -> {
                SubscribeViewHolder(
                    parent.context.layoutInflater().inflate(R.layout.pr_loading_cell, parent, false)
                )
            }
            15 -> {
                SubscribeViewHolder(
                    parent.context.layoutInflater().inflate(R.layout.publication_details_service_selection, parent, false)
                )
            }
            14 -> {
                SubscribeViewHolder(
                    parent.context.layoutInflater().inflate(R.layout.publication_details_autodownload, parent, false)
                )
            }
            else -> {
                // Every item in the submitted list must report 4, 14, 15 or 16 as its type, or
                // creation fails here.
                throw IllegalArgumentException("PublicationDetailsGridAdapter.createView invalid viewType $viewType")
            }
        }
    }

    override fun onViewRecycled(holder: SubscribeViewHolder) {
        super.onViewRecycled(holder)
        // The thumbnail is reset only when unbindObservers returns false, and the as? cast skips
        // holders whose view is not a ThumbnailView.
        if (!holder.unbindObservers(lifecycleOwner, viewModel)) {
            (holder.itemView as? ThumbnailView)?.resetThumbnail()
        }
    }
}
