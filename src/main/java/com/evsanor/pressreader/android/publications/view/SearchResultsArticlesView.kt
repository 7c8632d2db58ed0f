/*
 * Shows article search results in a grid RecyclerView and serves as the ArticleActionListener for
 * those results, routing clicks to popups, the router or the library cache. The caller first sets
 * the page mode with setShowingAllResults and then calls bindViewModel, which builds the adapter,
 * layout manager, scroll listener, LiveData observers and popup presenter, and stores a cleanup
 * closure in onClear. The view model, lifecycle owner and see-all listener are held only through
 * weak references. The view model's selectedFilters map carries the grid's scroll state between
 * binds, under a key that depends on the page mode. On detach the view hands its holders back to
 * the adapter, saves the scroll state and runs onClear once.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.os.Parcelable
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.CollectionItem
import app.activity.Comment
import app.catalog.items2.ListItem
import app.catalog.items2.TypedItem
import app.context.RouterHost
import app.di.AppComponent3
import app.download2.TranslationLanguages
import app.gallery.ServiceCursorHelper
import app.grid.SpanSizeLookupFactory
import app.mylibrary.OpenNewspaperHelper
import app.pagepreview.LayoutSize
import app.payment.MultiClickListener
import app.publications.hub.SearchViewModel2
import app.publications.search.SearchArticlesLoader
import app.publications.ui3.ArticlesScrollListener
import app.publications.ui3.SearchResultObserver
import app.publications.ui3.SearchResultsActionDelegate
import app.publications.ui3.SearchSectionObserver
import app.token.TimedToken
import app.article2.Article
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.adapter.ArticleSelectionListener
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.articles.preview.BaseViewHolder
import dimens.DeviceUtils
import feed.ProfileFeed
import java.lang.ref.WeakReference
import java.util.Date
import pelridor.ArticleActionListener
import ui.decoration.GridSpacingDecoration

/**
 * The constructor casts routerHost to Context, so a host that is not a Context throws
 * ClassCastException here.
 */
class SearchResultsArticlesView(
    private val routerHost: RouterHost
) : FrameLayout(ContextThemeWrapper(routerHost as Context, R.style.Theme_Pressreader_Base_DayNight)), ArticleActionListener {
    /**
     * Stays null until bindViewModel runs, so every popup callback before binding does nothing.
     */
    private var popupPresenter: ArticlePopupPresenter? = null
    /**
     * Weak references keep this view from holding the view model alive; each use calls get() and
     * skips its work once the referent is collected.
     */
    var viewModelRef: WeakReference<SearchViewModel2> = WeakReference(null)
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner> = WeakReference(null)
    private var listenerRef: WeakReference<ArticleSelectionListener> = WeakReference(null)
    lateinit var loadingStatusView: SearchResultsAllStatusView

    private lateinit var itemsRecycler: RecyclerView
    private var adapter: SearchResultsArticlesAdapter? = null
    /**
     * Built by bindViewModel, then invoked and reset to null in onDetachedFromWindow.
     */
    var onClear: (() -> Unit)? = null
    /**
     * Decides the adapter mode, which loading flag is observed and the key used for saved scroll
     * state.
     */
    private var showingAllResults: Boolean = false

    var currentRouterFragment: RouterFragment? = null

    init {
        // inflate
        LayoutInflater.from(ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight)).inflate(R.layout.search_results_articles_view, this)?.apply {
            loadingStatusView = findViewById(R.id.search_results_articles_loading_status_view)
            itemsRecycler = findViewById(R.id.search_results_articles_items_view)
        }
        // With this set to false, children can draw into the padding area.
        clipToPadding = false
    }

    /**
     * Gives "articlesTabtrue" for the All page and "articlesTabfalse" for the Stories page, so
     * both pages keep separate scroll state in the same map.
     */
    private fun getViewStateKey() = "articlesTab$showingAllResults"

    /** Whether this is the "All" page (else the "Stories" page). */
    val isAllResultsPage: Boolean
        get() = showingAllResults

    /**
     * Call this before bindViewModel and leave it unchanged afterwards, because onClear reads the
     * current value to decide which flag to stop observing.
     */
    fun setShowingAllResults(showingAllResults: Boolean) {
        this.showingAllResults = showingAllResults
    }

    override fun onArticleAction(article: Article, comment: Comment?) {
    }

    override fun onArticleLongPressed(article: Article) {
    }

    override fun onTypeIconBound(type: TypedItem.ItemType, view: ImageView) = Unit

    /**
     * Maps a search-type header to its pager section; other item types are ignored, and nothing
     * happens if the listener has been collected.
     */
    override fun onSearchTypeChanged(type: TypedItem.ItemType, view: TextView, text: String?, date: Date?) {
        listenerRef.get()?.let {
            when (type) {
                TypedItem.ItemType.SEARCH_PUBLICATIONS -> it.onArticleSelected(SearchPagerAdapter.Section.Publications)
                TypedItem.ItemType.SEARCH_STORIES -> it.onArticleSelected(SearchPagerAdapter.Section.Articles)
                TypedItem.ItemType.SEARCH_INTERESTS -> it.onArticleSelected(SearchPagerAdapter.Section.Interests)
                TypedItem.ItemType.SEARCH_BOOKS -> it.onArticleSelected(SearchPagerAdapter.Section.Books)
                else -> Unit
            }
        }
    }

    override fun onLoadingChanged(loading: Boolean) = Unit

    override fun onArticleImageClicked(view: View?, article: Article) {
        popupPresenter?.showPopupWithRestrictions(0, 0, view, article, true)
    }

    override fun onArticleLinkClicked(article: Article, link: String?) {
        popupPresenter?.openArticleInLibrary(article, link, false)
    }

    override fun showPageSetMenu(pageSet: CollectionItem, anchor: View) {
        popupPresenter?.showPopupForObject(pageSet, anchor)
    }

    override fun openHome() {
        AppComponent3.inst().libraryCache().showIssuesList(routerHost.router, false, false, null)
    }

    /**
     * For type 7, the id is split on "_" and the second part is parsed as a Long; for example,
     * "x_42" gives 42. An id with no "_" throws an index error, and a non-numeric part throws
     * NumberFormatException.
     */
    override fun onSectionClicked(section: HomeFeedSection) {
        when (section.type) {
            7 -> {
                val sessionParts = section.id.split("_".toRegex()).toTypedArray()
                ProfileFeed(
                    ServiceCursorHelper.currentService(),
                    monitors.Monitor(sessionParts[1].toLong(), section.title)
                )
            }
            // Opens in the current router fragment when one is set, and otherwise falls back to
            // the host's parent router.
            6 ->
                AppComponent3.inst().libraryCache().openHomeFeedSection(currentRouterFragment ?: routerHost.parentRouter,
                    section)
            else -> Unit
        }
    }

    override fun openArticle(article: Article) {
        openArticleWithSource(article, null)
    }

    override fun openArticleInfo(article: Article) {
        AppComponent3.inst().libraryCache().openArticleView(currentRouterFragment ?: routerHost.parentRouter, article)
    }

    override fun onArticleSaved(article: Article) {
        AppComponent3.inst().libraryCache().openIssueSave(routerHost.router, article)
    }

    override fun onReset() {
    }

    /** The view's own selected state (the article listener's default does nothing). */
    override fun setSelected(selected: Boolean) {
        // Both supertypes declare setSelected, so the qualified call picks View's implementation.
        super<FrameLayout>.setSelected(selected)
    }

    override fun onDataChanged() {
    }

    override fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {
    }

    /**
     * Wiring order matters: the adapter must exist before the span lookup and loader are attached,
     * and the layout manager must be set before its saved state is restored.
     */
    fun bindViewModel(
        lifecycleOwner: LifecycleOwner,
        viewModel: SearchViewModel2,
        searchPagerSeeAllListener: ArticleSelectionListener,
        isSearchBooks: Boolean
    ) {
        viewModelRef = WeakReference(viewModel)
        lifecycleOwnerRef = WeakReference(lifecycleOwner)
        listenerRef = WeakReference(searchPagerSeeAllListener)

        val sectionSubscriber = SearchSectionObserver(this)
        val articlesSubscriber = SearchResultObserver(this)
        val articlesAdapter = SearchResultsArticlesAdapter(
            LayoutSize(ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight), 0, 0),
            this,
            viewModel,
            lifecycleOwner,
            isSearchBooks,
            showingAllResults
        )
        adapter = articlesAdapter

        articlesAdapter.registerAdapterDataObserver(ArticlesScrollListener(itemsRecycler, this))

        val tablet = DeviceUtils.isTablet()
        // Reads the integer resource into a TypedValue with references resolved; its data field
        // holds the column count used for the grid.
        val columnCount = TypedValue()
        context.resources.getValue(R.integer.rss_column_count, columnCount, true)
        // phones use a single column for the spacing decoration
        val decorationColumns = if (tablet) columnCount.data else 1

        for (i in 0 until itemsRecycler.itemDecorationCount) {
            itemsRecycler.removeItemDecorationAt(i)
        }
        // On phones the decoration uses one column while the grid still uses the resource count;
        // on a tablet where the resource gives 3, both use 3.
        itemsRecycler.addItemDecoration(GridSpacingDecoration().apply { spanCount = decorationColumns })
        val lm = GridLayoutManager(context, columnCount.data)
        adapter?.let {
            // The span lookup lets some item types fill several columns.
            lm.spanSizeLookup = SpanSizeLookupFactory.create(tablet, it, columnCount.data)
        }
        itemsRecycler.setLayoutManager(lm)
        // Restores the scroll state saved under this page's key by an earlier detach.
        val restore = viewModelRef.get()?.selectedFilters?.get(getViewStateKey()) as Parcelable?
        lm.onRestoreInstanceState(restore);

        val scrollListener  =  object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only vertical movement posts the page flag to refreshing, and postValue delivers
                // it on the main thread.
                if (dy != 0) viewModelRef.get()?.refreshing?.postValue(showingAllResults)
            }

        }
        itemsRecycler.addOnScrollListener(scrollListener)

        // The scroll listener is detached while the jump to the top is requested, so that jump is
        // not reported through refreshing. The jump happens only when the first visible position
        // is 0 or -1, the value for an empty list.
        adapter?.loader = {
            itemsRecycler.let {
                it.removeOnScrollListener(scrollListener)
                if (lm.findFirstVisibleItemPosition() <= 0) {
                    it.scrollToPosition(0)
                }
                it.addOnScrollListener(scrollListener)
            }
        }
        // The adapter is attached last, once the layout manager, decoration and loader are in
        // place.
        itemsRecycler.adapter = adapter

        viewModel.homeFeedSection.observe(lifecycleOwner, sectionSubscriber)

        // The All page observes articlesLoadingFlag and the Stories page observes
        // regionsLoadingFlag; onClear must remove the same observer instance.
        if (showingAllResults) {
            viewModel.articlesLoadingFlag.observe(lifecycleOwner, articlesSubscriber)
        } else {
            viewModel.regionsLoadingFlag.observe(lifecycleOwner, articlesSubscriber)
        }

        // The service is set on the presenter before its host delegate is attached.
        popupPresenter = ArticlePopupPresenter(context).apply {
            service = ServiceCursorHelper.currentService()
        }
        popupPresenter?.host = SearchResultsActionDelegate(this)

        loadingStatusView.button.setOnClickListener(MultiClickListener(1, this))

        // Captures the observer instances created in this bind, so only this closure can detach
        // them. It also cuts the presenter's host and popup listener and disposes its
        // subscriptions.
        onClear = {
            OpenNewspaperHelper.cancelAll()
            popupPresenter?.let {
                it.host = null
                it.subscriptions.dispose()
                it.popup?.listener = null
            }

            viewModelRef.get()?.homeFeedSection?.removeObserver(sectionSubscriber)

            if (showingAllResults) {
                viewModelRef.get()?.articlesLoadingFlag?.removeObserver(articlesSubscriber)
            } else {
                viewModelRef.get()?.regionsLoadingFlag?.removeObserver(articlesSubscriber)
            }
        }
    }

    /**
     * Like the classes below it, this item has an id taken from its hashCode, so equal ids mean
     * the same instance; it also has a fixed type code and no title.
     */
    class SearchResultItem : ListItem {
        override fun getItemId(): Long = hashCode().toLong()
        override fun getTitle2(): String? = null
        override fun getType(): Int = 27
    }

    class Stories : ListItem {
        override fun getItemId(): Long = hashCode().toLong()
        override fun getTitle2(): String? = null
        override fun getType(): Int = 21
    }

    class Publications : ListItem {
        override fun getItemId(): Long = hashCode().toLong()
        override fun getTitle2(): String? = null
        override fun getType(): Int = 19
    }

    class ProgressItem : ListItem {
        override fun getItemId(): Long = hashCode().toLong()
        override fun getTitle2(): String? = null
        override fun getType(): Int = 22
    }

    class Interests : ListItem {
        override fun getItemId(): Long = hashCode().toLong()
        override fun getTitle2(): String? = null
        override fun getType(): Int = 20
    }

    /**
     * The loader gets weak references, so it does not keep the view model or lifecycle owner
     * alive; the opened-result event records which page it came from.
     */
    fun openArticleWithSource(article: Article, sourceType: TranslationLanguages.Language?) {
        AppComponent3.inst()
            .libraryCache()
            .openArticleWithOptions(routerHost.router, sourceType, article, SearchArticlesLoader(ServiceCursorHelper.currentService(), lifecycleOwnerRef, viewModelRef))
        AppComponent3.inst().eventStorage.onSearchResultOpened(showingAllResults)
    }

    /**
     * Hands each attached holder back to the adapter. Every holder must be a BaseViewHolder,
     * or the cast throws.
     */
    override fun onDetachedFromWindow() {
        // Only views the RecyclerView currently has attached are handed back; each must be a
        // BaseViewHolder.
        super.onDetachedFromWindow()
        adapter?.let {
            val recyclerView = itemsRecycler
            for (i in 0 until recyclerView.childCount) {
                val itm = recyclerView.getChildAt(i)
                val viewHolder = recyclerView.getChildViewHolder(itm)
                it.releaseViewHolder(viewHolder as BaseViewHolder)
            }
        }
        // The saved state lets the next bindViewModel on this page restore its scroll position.
        viewModelRef.get()?.selectedFilters?.put(getViewStateKey(), itemsRecycler.layoutManager?.onSaveInstanceState())

        onClear?.invoke()
        // Resetting to null means a later detach does not repeat the cleanup.
        onClear = null
    }

    companion object {
        const val zero = 0
    }
}
