package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.CollectionItem
import app.activity.Comment
import app.api.ArticleSortOrder
import app.article2.Article
import app.article3.ArticleOrigin
import app.articles.preview.BaseViewHolder
import app.articles.preview.BlockViewHolderFactory
import app.books2.Book
import app.catalog.items2.ListItem
import app.catalog.items2.TypedItem
import app.comments2.ArticleAdapter
import app.gallery.ServiceCursorHelper
import app.items.ArticleItemHolder
import app.items.LoadingItemHolder
import app.pagepreview.LayoutSize
import app.publications.hub.SearchViewModel2
import app.publications.search.ArticleSearchObserver
import app.publications.search.SearchBooksObserver
import app.publications.search.SearchInterestsObserver
import app.search.SearchQuery
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.core.Resource
import feed.SearchArticleList
import interests.Interest
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import pdf.PdfDocumentController
import pelridor.ArticleActionListener
import pelridor.ArticleListener

/**
 * The rows of a search results page. On the "All" page (showingAllResults) the found publications,
 * books and interests come first as blocks (a header row and a carousel row each), then the
 * stories; the "Stories" page lists the stories under a sort row. The rows are article list rows
 * (ArticleAdapter's items, here mData); the view model's search results feed them through the
 * observers registered here, and scrolling near the end asks for the next page of stories.
 */
class SearchResultsArticlesAdapter(
    layoutSize: LayoutSize,
    val actionListener: ArticleActionListener,
    viewModel: SearchViewModel2,
    lifecycleOwner: LifecycleOwner,
    val isSearchBooks: Boolean,
    showingAllResults: Boolean
) : ArticleAdapter(
    SearchArticleList(ServiceCursorHelper.currentService(), SearchQuery(viewModel.queryText.value ?: "", 0)),
    BlockViewHolderFactory(),
    ArticleActionBridge(actionListener),
    null,
    layoutSize,
    ArticleOrigin.Search,
    false,
    null,
    null,
    null
) {
    val viewModelRef: WeakReference<SearchViewModel2> = WeakReference(viewModel)

    /** The "All" page carries the publications, books and interests blocks above the stories. */
    val hasNestedCarousels: Boolean = showingAllResults

    /** True while the loading rows are being reset, so no next page is asked for meanwhile. */
    var updating = false

    /** True once the last page of stories came (or none did): no further page is asked for. */
    var loadingMore = false

    /** Run after the publications block was put at the top (the page scrolls back to it). */
    var loader: (() -> Unit)? = null

    /** The orders the sort row offers; named when the row is first shown. */
    val sortOptions: MutableList<SortOption> = mutableListOf()
    val selectedSortPosition = Ref.IntRef()

    /** The rows of the page. */
    val mData: MutableList<ArticleItemHolder>
        get() = items

    /** The stories found so far for the current query (every page). */
    val articleItems: List<ListItem>
        get() = viewModelRef.get()?.publicationsSource?.value?.data?.items ?: emptyList()

    init {
        // The stories never load through the list source; the adapter pages through the view model.
        started = true
        viewModel.publicationsSource.observe(lifecycleOwner, ArticleSearchObserver(0, this))
        viewModel.hasSavedSearches.observe(lifecycleOwner, Observer<Any?> { onSavedSearches(it as Boolean) })
        if (hasNestedCarousels) {
            viewModel.combinedSource.observe(lifecycleOwner, Observer<Any?> { onPublicationsFound(it as Resource<*>) })
            if (viewModel.interestsMode) {
                viewModel.sourceSearchResults.observe(lifecycleOwner, SearchInterestsObserver(this))
            }
            if (isSearchBooks) {
                viewModel.suggestionsState.observe(lifecycleOwner, SearchBooksObserver(this))
            }
        }
    }

    /** Whether the result answers the query the page shows now. */
    fun isCurrentQuery(result: ArticlesSearchResult): Boolean =
        // The text the stories were last searched for (queryText is the screen's pending text,
        // which the fragment takes back once it was handled).
        viewModelRef.get()?.searchRepository?.searchText == result.query

    fun toViewItems(items: List<ListItem>): List<ArticleItemHolder> = buildItems(null, items, null)

    /** The rows kept at the top when the stories change: the blocks, and the sort row if asked. */
    fun collectPinnedItems(withSorting: Boolean): List<ArticleItemHolder> =
        items.filter { isBlockRow(it.item) || (withSorting && isSortRow(it.item)) }

    /** Drops the story rows (and the sort row unless keepSorting), keeping the blocks. */
    fun filterArticles(keepSorting: Boolean) {
        val pinned = collectPinnedItems(keepSorting)
        if (pinned.size != items.size) {
            items.retainAll(pinned)
            notifyDataSetChanged()
        }
    }

    /**
     * Puts the row that heads the stories after the rows shown: the "Stories" header on the All
     * page, the sort row on the Stories page. Gives the number of rows added (0 or 1).
     */
    fun addSortingItem(): Int {
        if (hasNestedCarousels) {
            if (items.any { isSearchStories(it) }) return 0
            items.add(ArticleItemHolder(TypedItem(TypedItem.ItemType.SEARCH_STORIES)))
        } else {
            if (items.any { isSortRow(it.item) }) return 0
            items.add(ArticleItemHolder(SortRow()))
        }
        return 1
    }

    /** Drops the loading placeholders of the stories. */
    fun reloadLoader() {
        val loading = items.filter { it is LoadingItemHolder }
        if (loading.isNotEmpty()) {
            items.removeAll(loading)
            notifyDataSetChanged()
        }
    }

    fun notifyLoadComplete() {
        loadingMore = false
    }

    /** A saved search asked for: the rows go, and the flag is taken back. */
    private fun onSavedSearches(value: Boolean) {
        if (value) {
            viewModelRef.get()?.hasSavedSearches?.value = false
            // The size is taken before clearing so the removal notice covers every old row.
            val itemCount = items.size
            items.clear()
            notifyItemRangeRemoved(0, itemCount)
        }
    }

    /**
     * Publications found put their header and carousel rows first (once), then the load-stories
     * row; empty, error and idle results remove the publications block.
     */
    private fun onPublicationsFound(result: Resource<*>) {
        if (result is Resource.Success<*>) {
            val publications = (result.data as PublicationsSearchResult).newspapers.data
            if (publications != null && publications.isNotEmpty()) {
                if (!startsWithPublications()) {
                    mData.add(0, ArticleItemHolder(TypedItem(TypedItem.ItemType.SEARCH_PUBLICATIONS)))
                    mData.add(1, ArticleItemHolder(SearchResultsArticlesView.Publications()))
                    notifyItemRangeInserted(0, 2)
                    loader?.let { it() }
                }
                addLoadStories()
            } else {
                removePublications()
            }
        } else if (result is Resource.Error<*> || result is Resource.Idle<*>) {
            removePublications()
        }
    }

    fun startsWithPublications(): Boolean = items.isNotEmpty() && isSearchPublications(items[0])

    fun removePublications() = removeBlock(TypedItem.ItemType.SEARCH_PUBLICATIONS) { it is SearchResultsArticlesView.Publications }

    fun removeBooks() = removeBlock(TypedItem.ItemType.SEARCH_BOOKS) { it is SearchResultsArticlesView.Stories }

    fun removeInterests() = removeBlock(TypedItem.ItemType.SEARCH_INTERESTS) { it is SearchResultsArticlesView.Interests }

    private fun removeBlock(type: TypedItem.ItemType, isBody: (ListItem) -> Boolean) {
        val block = items.filter { (it.item as? TypedItem)?.type == type || isBody(it.item) }
        if (block.isNotEmpty()) {
            items.removeAll(block)
            notifyDataSetChanged()
        }
    }

    /**
     * On the All page, when blocks are shown but no story was searched for the typed text yet,
     * a "Load stories" row follows them; its button runs the pending query.
     */
    fun addLoadStories() {
        if (!hasNestedCarousels || items.any { it.item is LoadStoriesRow }) return
        if (items.any { !isBlockRow(it.item) }) return
        items.add(ArticleItemHolder(LoadStoriesRow()))
        notifyItemInserted(items.size - 1)
    }

    fun removeLoadStories() {
        val index = items.indexOfFirst { it.item is LoadStoriesRow }
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun releaseViewHolder(holder: BaseViewHolder) {
        holder.recycle()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context
        return when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(TextView(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val padding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                setPadding(padding, padding, padding, padding / 2)
                setTextColor(ContextCompat.getColor(context, R.color.publications_link))
            })
            TYPE_PUBLICATIONS, TYPE_INTERESTS, TYPE_BOOKS -> CarouselViewHolder(RecyclerView(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            })
            TYPE_SORTING -> SortViewHolder(Spinner(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
            LoadStoriesViewHolder.DEFAULT_TYPE -> LoadStoriesViewHolder(Button(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setText(R.string.publications_stories)
            })
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun bindItem(position: Int, holder: BaseViewHolder) {
        val item = items[position].item
        when (holder) {
            is HeaderViewHolder -> holder.bind((item as TypedItem).type, actionListener)
            is CarouselViewHolder -> holder.bind(blockNames(item), item, actionListener)
            is SortViewHolder -> holder.bind(this)
            is LoadStoriesViewHolder -> holder.itemView.setOnClickListener { viewModelRef.get()?.applyPendingQuery() }
            else -> super.bindItem(position, holder)
        }
        // the next page of stories is asked for when the last rows come into view
        if (!loadingMore && !updating && items.size - position < 5 && articleItems.isNotEmpty()) {
            loadingMore = true
            viewModelRef.get()?.searchArticles()
        }
    }

    /** The names a block's carousel lists, from the view model's current results. */
    private fun blockNames(item: ListItem): List<String> {
        val viewModel = viewModelRef.get() ?: return emptyList()
        return when (item) {
            is SearchResultsArticlesView.Publications ->
                (viewModel.combinedSource.value?.data as? PublicationsSearchResult)?.newspapers?.data?.mapNotNull { it.title } ?: emptyList()
            is SearchResultsArticlesView.Stories ->
                viewModel.suggestionsState.value?.data?.mapNotNull { (it as Book).getTitle() } ?: emptyList()
            is SearchResultsArticlesView.Interests ->
                viewModel.sourceSearchResults.value?.data?.map { (it as Interest).name } ?: emptyList()
            else -> emptyList()
        }
    }

    class SortOption(val description: String, val sorting: ArticleSortOrder) {
        override fun toString(): String = description
    }

    /** The row of the sort choice over the stories. */
    class SortRow : ListItem {
        override fun getItemId(): Long = hashCode().toLong()
        override fun getTitle2(): String? = null
        override fun getType(): Int = TYPE_SORTING
    }

    /** The row whose button searches the stories for the typed text. */
    class LoadStoriesRow : ListItem {
        override fun getItemId(): Long = hashCode().toLong()
        override fun getTitle2(): String? = null
        override fun getType(): Int = LoadStoriesViewHolder.DEFAULT_TYPE
    }

    class HeaderViewHolder(val title: TextView) : BaseViewHolder(title) {
        fun bind(type: TypedItem.ItemType, listener: ArticleActionListener) {
            val context = title.context
            val name = when (type) {
                TypedItem.ItemType.SEARCH_BOOKS -> context.getString(R.string.books)
                TypedItem.ItemType.SEARCH_STORIES -> context.getString(R.string.publications_stories)
                else -> null
            }
            listener.onSearchTypeChanged(type, title, name, null)
            if (name != null) title.text = name
            title.setOnClickListener { listener.onSearchTypeChanged(type, title, name, null) }
        }
    }

    class CarouselViewHolder(val list: RecyclerView) : BaseViewHolder(list) {
        fun bind(names: List<String>, item: ListItem, listener: ArticleActionListener) {
            val type = when (item) {
                is SearchResultsArticlesView.Publications -> TypedItem.ItemType.SEARCH_PUBLICATIONS
                is SearchResultsArticlesView.Interests -> TypedItem.ItemType.SEARCH_INTERESTS
                else -> TypedItem.ItemType.SEARCH_BOOKS
            }
            list.adapter = NamesAdapter(names, type, listener)
        }
    }

    class NamesAdapter(
        val names: List<String>,
        val type: TypedItem.ItemType,
        val listener: ArticleActionListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = names.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val padding = parent.resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
            return object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                setPadding(padding, padding / 2, padding, padding / 2)
                gravity = Gravity.CENTER
            }) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as TextView
            view.text = names[position]
            // a tap opens the page of the block's kind
            view.setOnClickListener { listener.onSearchTypeChanged(type, view, names[position], null) }
        }
    }

    class SortViewHolder(val spinner: Spinner) : BaseViewHolder(spinner) {
        fun bind(adapter: SearchResultsArticlesAdapter) {
            val context: Context = spinner.context
            if (adapter.sortOptions.isEmpty()) {
                adapter.sortOptions.add(SortOption(context.getString(R.string.most_relevant), ArticleSortOrder.Relevance))
                adapter.sortOptions.add(SortOption(context.getString(R.string.most_recently_published), ArticleSortOrder.Date))
            }
            val current = adapter.viewModelRef.get()?.searchRepository?.sortOrder
            adapter.selectedSortPosition.element = adapter.sortOptions.indexOfFirst { it.sorting == current }.coerceAtLeast(0)
            val spinnerAdapter = SortingSpinnerAdapter(
                ContextCompat.getColor(context, R.color.publications_link),
                ContextCompat.getColor(context, android.R.color.transparent),
                context,
                adapter.sortOptions,
                adapter.selectedSortPosition
            )
            spinner.adapter = spinnerAdapter
            spinner.setSelection(adapter.selectedSortPosition.element, false)
            spinner.onItemSelectedListener = SortingSpinnerListener(spinnerAdapter, adapter.selectedSortPosition, adapter)
        }
    }

    class LoadStoriesViewHolder(view: View) : BaseViewHolder(view) {
        companion object {
            const val DEFAULT_TYPE = 28
        }
    }

    companion object {
        /** The block headers are TypedItems (type 1); search results hold no section rows of that type. */
        const val TYPE_HEADER = 1
        const val TYPE_PUBLICATIONS = 19
        const val TYPE_INTERESTS = 20
        const val TYPE_BOOKS = 21
        const val TYPE_SORTING = 22

        private fun isBlockRow(item: ListItem): Boolean =
            item is SearchResultsArticlesView.Publications || item is SearchResultsArticlesView.Stories ||
                item is SearchResultsArticlesView.Interests ||
                (item is TypedItem && item.type != TypedItem.ItemType.SEARCH_STORIES)

        private fun isSortRow(item: ListItem): Boolean =
            item is SortRow || (item is TypedItem && item.type == TypedItem.ItemType.SEARCH_STORIES)

        private fun isSearchPublications(row: ArticleItemHolder?): Boolean =
            (row?.item as? TypedItem)?.type == TypedItem.ItemType.SEARCH_PUBLICATIONS

        private fun isSearchStories(row: ArticleItemHolder?): Boolean =
            (row?.item as? TypedItem)?.type == TypedItem.ItemType.SEARCH_STORIES

        @JvmStatic
        fun isSearchInterests(row: ArticleItemHolder?): Boolean =
            (row?.item as? TypedItem)?.type == TypedItem.ItemType.SEARCH_INTERESTS

        @JvmStatic
        fun isSearchBooks(row: ArticleItemHolder?): Boolean =
            (row?.item as? TypedItem)?.type == TypedItem.ItemType.SEARCH_BOOKS
    }
}
