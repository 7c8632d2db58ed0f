/*
 * Shows publication search results in a RecyclerView: a sorting row with a spinner, publication
 * thumbnails, and a trailing loading cell that exists while hasMoreItems is true and the list is
 * non-empty. Items come through ListAdapter's submitted list. Binding near the end requests the
 * next page from the catalog repository. The adapter first switches the repository's results to
 * Loading so that no second request starts. It then merges the new page onto the current list and
 * hands the outcome to the search or error handler on the main thread.
 */
package app.publications.search

import android.graphics.Point
import android.view.ViewGroup
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.Resource
import app.publications.hub.SearchViewModel2
import app.support.layoutInflater
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.adapter.SortOptionAdapter
import com.evsanor.pressreader.android.publications.adapter.SortOptionsHolder
import com.evsanor.pressreader.android.publications.adapter.SortSelectionListener
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class SearchResultsPublicationsAdapter(
    private val thumbnailSize: Point,
    private val subscription: io.reactivex.disposables.CompositeDisposable,
    private val viewModel: SearchViewModel2
) : ListAdapter<HubItemView<*>, SortOptionsHolder>(DIFF_CALLBACK) {

    private val matchParentHeight = false
    private var hasMoreItems = true
    /**
     * Read once at construction; it sets how close to the end a bind must be to fetch the next
     * page.
     */
    private val pageSize = viewModel.pageSize

    companion object {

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
     * The loading cell's index is super.getItemCount(): with 40 results, turning the flag on
     * notifies an insert at 40.
     */
    fun setHasMoreItems(hasMoreItems: Boolean) {
        val wasMoreItems = this.hasMoreItems
        this.hasMoreItems = hasMoreItems
        if (wasMoreItems != hasMoreItems) {
            if (wasMoreItems) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        }
    }

    /**
     * The results' second flag, the one Resource names cached: the publications search handlers set
     * it when the server has more pages (PublicationsSearchHandler), so it drives the loading cell.
     */
    fun setCached(cached: Boolean) = setHasMoreItems(cached)

    override fun getItemViewType(position: Int): Int {
        val publication = if (position < super.getItemCount()) getItem(position) else null
        // Positions past the list are the trailing loading cell
        return publication?.type ?: 16
    }

    override fun getItemCount(): Int {
        // One extra cell for the loading indicator while more items can be loaded
        return with(super.getItemCount()) { if (this > 0) plus(if (hasMoreItems) 1 else 0) else 0 }
    }

    override fun onBindViewHolder(holder: SortOptionsHolder, position: Int) {
        val item = if (position < super.getItemCount()) getItem(position) else null
        when (item) {
            is HubItemView.Sorting -> {
                // The spinner listener gets only a weak reference, so it does not keep the view
                // model reachable.
                val weakReference = WeakReference<SearchViewModel2>(viewModel)
                // One IntRef is shared by the spinner adapter and the listener, so both see the
                // same selected index. If the repository's sort order matches no option,
                // indexOfFirst gives -1 and the first option is selected.
                val initialSelection = with(Ref.IntRef()) {
                    element = holder.sortOptions.indexOfFirst {
                        it.sorting == viewModel.searchRepository.publicationsSearchRepository.sortOrder
                    }
                    if (element < 0) {
                        element = 0
                    }
                    this
                }
                val adapter = SortOptionAdapter(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.pressreader_main_green
                    ),
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.colorSecondary
                    ),
                    holder.itemView.context,
                    holder.sortOptions,
                    initialSelection
                ).apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                }
                // The adapter is set before setSelection because the index refers to its items;
                // passing false selects without animation.
                with(holder.itemView.findViewById<Spinner>(R.id.publications_sorting_spinner)) {
                    this.adapter = adapter
                    setSelection(initialSelection.element, false)
                    onItemSelectedListener = SortSelectionListener(
                        adapter,
                        initialSelection,
                        weakReference
                    )
                }
            }
            is HubItemView.Publication -> {
                (holder.itemView as ThumbnailView).bind(
                    SearchResultPublicationItem(
                        item.firstItem().newspaper,
                        subscription,
                        viewModel.searchTerm,
                        thumbnailSize.x,
                        thumbnailSize.y
                    )
                )
            }
            else -> {}
        }
        // Integer division sets the window. With pageSize 20 and 40 results plus the loading cell,
        // itemCount is 41 and positions 32 to 40 trigger a fetch. With pageSize 15 the margin is
        // 7.
        if (position > itemCount - pageSize / 2) {
            // Without a loading cell there is nothing more to fetch.
            if (!hasMoreItems) {
                return
            }

            // Holds the repository whose results, filter, sort order and searchDisposable the
            // fetch below reads and replaces.
            val searchViewModel = viewModel.searchRepository.publicationsSearchRepository
            val results = searchViewModel.results
            // A fetch first sets results to Loading, so later binds in the window skip here until
            // a handler replaces that value; one page is requested at a time.
            if (results.value !is Resource.Loading<*>) {
                val list = results.value?.data?.newspapers?.data
                // A page is fetched only when the current results carry the more-pages flag and
                // hold at least one publication.
                if (results.value?.cached == true && !list.isNullOrEmpty()) {
                    // Switch to the loading state while the next page is requested
                    val loading = results.value?.let { Resource.toLoading(it) }
                    // toLoading's result is written back only when it is non-null; the success
                    // handler below also runs only then.
                    if (loading != null) {
                        results.value = loading
                    }
                    // The filter must hold at least one service, since index 0 of an empty list
                    // throws. A null keyword searches with an empty query.
                    val service = searchViewModel.filter.services[0]
                    val query = searchViewModel.filter.filterKeyword ?: ""
                    // The loaded list's size is the offset of the next page: with 40 publications
                    // loaded, the request starts at 40.
                    val source = searchViewModel.catalogRepository
                        .searchPublications(service, query, list.size, searchViewModel.sortOrder)
                    // The new page is merged onto the current list. Success and failure both
                    // receive the Loading value set above. Replaces any previous value of
                    // searchDisposable.
                    searchViewModel.searchDisposable = source.map(app.search2.PublicationsMergeHandler(list, searchViewModel))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                            { merged -> if (loading != null) app.search2.PublicationsSearchHandler(searchViewModel, loading, list).invoke(merged) },
                            { error -> app.search2.PublicationsErrorHandler2(searchViewModel, loading).invoke(error) }
                        )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortOptionsHolder {
        // View type 4 builds thumbnail cells in code, 16 the loading cell and 25 the sorting row;
        // any other type throws.
        return when (viewType) {
            4 -> {
                val context = parent.context
                return SortOptionsHolder(
                    ThumbnailView(context, null).apply {
                        layoutParams = RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            if (matchParentHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                )
            }
            16 -> {
                SortOptionsHolder(
                    parent.context.layoutInflater().inflate(R.layout.pr_loading_cell, parent, false)
                )
            }
            25 -> {
                SortOptionsHolder(
                    parent.context.layoutInflater().inflate(R.layout.sorting_item, parent, false)
                )
            }
            else -> {
                throw IllegalArgumentException("SearchResultsPublicationsAdapter.createView invalid viewType $viewType")
            }
        }
    }

    override fun onViewRecycled(holder: SortOptionsHolder) {
        super.onViewRecycled(holder)
        // Type 25 is the sorting row; other holders have their thumbnail reset when their view is
        // a ThumbnailView.
        if (holder.itemViewType != 25) {
            (holder.itemView as? ThumbnailView)?.resetThumbnail()
        }
    }
}
