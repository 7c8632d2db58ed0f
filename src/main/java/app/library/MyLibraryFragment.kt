/*
 * Builds the library screen as a grid RecyclerView whose rows are a downloaded-issues header,
 * optional ad rows, a view-model row, a bookmarks section header and then article items.
 * setupRecycler connects the adapter, the view-model subscriptions and the toolbar scroll
 * listener. It runs once from onCreateView, and again with reload from onViewCreated when the
 * account number has changed or needsReload is set. Article events and read-later results come
 * back through refreshArticle, which rebinds one visible holder or notifies a range. Subscriptions
 * live in two CompositeDisposables: adapter-bound ones are replaced on each setup, and the event
 * subscription lasts until the view is destroyed.
 */
package app.library

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.updatePaddingRelative
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.activity.Comment
import app.activity.PageSet
import app.activity.isReadLaterEnabled
import app.activity.saveToReadLater
import app.ads.AdvertisementViewBuilder
import app.article3.ArticleOrigin
import app.articledetails.SubscriptionController
import app.articles.preview.ArticleSectionViewHolder
import app.articles.preview.BaseViewHolder
import app.catalog.items.SeparatorListItem
import app.catalog.items.VmItem
import app.catalog.items2.AdItem
import app.catalog.items2.ArticleItem
import app.catalog.items2.TypedItem
import app.comments2.ArticleAdapter
import app.context.NavigationBarController
import app.di.AppComponent3
import app.di3.AppInitializer
import app.events.ArticleEvent
import app.gallery.ServiceCursorHelper
import app.grid.SpanSizeLookupFactory
import app.issues3.MyLibraryViewModel
import cardbuilder.FilterPredicate
import app.mylibrary.OpenIssueController
import app.mylibrary.OpenNewspaperHelper
import app.pagepreview.LayoutSize
import app.article2.Article
import feed.ArticleListLoader
import ads.AdPlacement
import ads.AdPosition
import ads.AdUnit
import pelridor.ArticleActionListener
import pelridor.ArticleListener
import dimens.DeviceUtils
import views.setTopOffset
import util.ColorUtils
import reactive.ValueRelay
import app.items.ArticleItemHolder as SpanItem
import feed.FeedProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import kotlin.math.abs
import kotlin.math.min

/**
 * The fragment passes itself to LibraryAdapter as the article listener, so row taps arrive in the
 * callbacks below; callbacks declared as `= Unit` do nothing here.
 */
class MyLibraryFragment : SubscriptionController(), ArticleActionListener {

    private lateinit var viewModel: MyLibraryViewModel
    private lateinit var advertisementViewBuilder: AdvertisementViewBuilder
    /**
     * Kept as a field, so it outlives a destroyed view; setupRecycler builds a new one only when
     * it is still null or a reload is asked for.
     */
    private var adapter: LibraryAdapter? = null
    /**
     * Set in onCreateView before the first setupRecycler call, because both the adapter and the
     * span lookup read it.
     */
    private var tabletLayout: Boolean = false
    /**
     * Set when an ArticleEvent arrives while the fragment is not added, or when the downloaded
     * header navigates away. onViewCreated reads it, clears it and rebuilds the adapter.
     */
    private var needsReload = false
    /**
     * Captured when the fragment is constructed. onViewCreated compares it with the current
     * account number to decide whether the list must be rebuilt.
     */
    private var serviceId: Long? = ServiceCursorHelper.currentService()?.accountNumber
    /**
     * Read again from FeedProvider.current only on a reload. It is used as the adapter's loader
     * and as the options for opening an article.
     */
    var pageSettings = FeedProvider.current

    /**
     * Cleared at the start of every setupRecycler, so it holds only the subscriptions tied to the
     * current adapter and views.
     */
    private val adapterDisposables = CompositeDisposable()
    /**
     * Holds the ArticleEvent subscription made in onCreateView and is cleared only in
     * onDestroyView.
     */
    private val fragmentDisposables = CompositeDisposable()
    private var scrollListener: ToolbarScrollListener? = null

    /**
     * Must run after viewModel is assigned in onAttach. Repeated calls on the same RecyclerView
     * replace the decorations, the scroll listener and the layout manager instead of stacking
     * them.
     */
    private fun setupRecycler(
        reload: Boolean,
        recyclerView: RecyclerView,
        toolbar: Toolbar,
        toolbarActions: ToolbarActionsView,
        stickyHeader: View,
        bannerHolder: View
    ) {
        if (reload) {
            pageSettings = FeedProvider.current
        }

        toolbarActions.bindModel(viewModel)
        // This subscription is kept with the adapter subscriptions, so it is disposed on the
        // next setupRecycler call or when the view is destroyed.
        val d0 = viewModel.loadingSubject.subscribe { isLoading ->
            if (isLoading) {
                // While loading, the toolbar actions are shown, so the banner is pushed down by
                // the toolbar height to sit below them.
                bannerHolder.setTopOffset(top = bannerHolder.context.resources.getDimensionPixelOffset(R.dimen.toolbar_height))
            } else {
                bannerHolder.setTopOffset(top = 0)
            }
            toolbarActions.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        if (adapter == null || reload) {
            adapter = LibraryAdapter(tabletLayout, pageSettings, recyclerView.context, this, viewModel)
        }

        // d0 was subscribed above, before this clear, and is added after it, so the clear disposes
        // only the previous call's subscriptions.
        adapterDisposables.clear()
        adapterDisposables.add(d0)

        adapter?.let { adapter ->
            val d1 = adapter.pairSubject
                .subscribe { _ ->
                    val pos = adapter.sectionPosition
                    // Null when the section header row is not laid out; that row then gets its
                    // divider from bindItem when it scrolls into view.
                    val holder = recyclerView.findViewHolderForAdapterPosition(pos)
                    if (holder != null) {
                        this.adapter?.bindSectionHeader(holder as BaseViewHolder)
                    }
                }

            adapterDisposables.add(d1)

            // The more button on the downloaded header depends on the item count, so a new item
            // list rebinds row 0 if it is on screen.
            val d2 = viewModel.itemsSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    val holder = recyclerView.findViewHolderForAdapterPosition(0)
                    if (holder != null) {
                        this.adapter?.bindDownloadedHeader(holder as BaseViewHolder)
                    }
                }

            adapterDisposables.add(d2)

            // The column count is the other input to the more-button test, so a change in columns
            // also rebinds row 0.
            val d3 = viewModel.columnsSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    val holder = recyclerView.findViewHolderForAdapterPosition(0)
                    if (holder != null) {
                        this.adapter?.bindDownloadedHeader(holder as BaseViewHolder)
                    }
                }

            adapterDisposables.add(d3)
        }

        val typedValue = TypedValue()
        // Resolves the integer resource into typedValue; its data field becomes the span count for
        // the grid and the span lookup.
        recyclerView.resources.getValue(R.integer.rss_column_count, typedValue, true)

        // Removes every decoration left from an earlier setup, always taking index 0 until none
        // remain.
        while (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)

        // The listener from an earlier call is removed so only one scroll listener is attached.
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        val listener = ToolbarScrollListener(toolbar, stickyHeader, bannerHolder)
        scrollListener = listener
        recyclerView.addOnScrollListener(listener)

        val gridLayoutManager = GridLayoutManager(recyclerView.context, typedValue.data)
        adapter?.let {
            gridLayoutManager.spanSizeLookup = SpanSizeLookupFactory.create(tabletLayout, it, typedValue.data)
        }
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
    }

    /**
     * With an article, rebinds only that article's row. With null, notifies every row from
     * headerPosition to the end. For example, with no ads headerPosition is 3, so a list of 10
     * items notifies 7 rows starting at 3.
     */
    fun refreshArticle(article: Article?) {
        val adapter = adapter ?: return

        val items = adapter.items

        if (article != null) {
            val index = adapter.indexOfBlock(article)
            // Index 0 is the downloaded header, so only rows from 1 up to the last item are
            // refreshed; an article that is not found is ignored.
            if (index >= 1 && index < items.size) {
                val holder = view
                    ?.findViewById<RecyclerView>(R.id.recycler_view)
                    ?.findViewHolderForAdapterPosition(index)
                // A laid-out holder is rebound in place with no notify call. Otherwise
                // notifyItemChanged lets the RecyclerView rebind the row when it is next laid out.
                if (holder is BaseViewHolder) {
                    adapter.bindItem(index, holder)
                } else {
                    adapter.notifyItemChanged(index)
                }
            }
        } else {
            if (items.size > adapter.headerPosition) {
                adapter.notifyItemRangeChanged(
                    adapter.headerPosition,
                    items.size - adapter.headerPosition
                )
            }
        }
    }

    //region ArticleActionListener
    override fun onLoadingChanged(isLoading: Boolean) = Unit

    /**
     * When read-later is on for the active service, the article is saved and the row is refreshed
     * on success and on error alike, so a failed save still redraws its state. Without that
     * service or feature, the issues list is shown.
     */
    override fun onArticleView(view: View?, article: Article) {
        val service = AppComponent3.current().serviceManager.activeService
        if (service != null && isReadLaterEnabled(service)) {
            saveToReadLater(service, article) { refreshArticle(article) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        refreshArticle(article)
                    },
                    {
                        refreshArticle(article)
                    }
                )
        } else {
            AppComponent3.current().pageController.showIssuesList(dialogRouter, false, false, null)
        }
    }

    override fun onArticleTag(article: Article, tag: String?) = Unit

    override fun onArticleLongPress(article: Article) = Unit

    override fun onArticleOpen(article: Article) {
        pageController
            .openArticleWithOptions(dialogRouter, null, article, pageSettings)
    }

    override fun onArticleSave(article: Article) {
        pageController.openArticle(activityAsMain?.router, article)
    }

    override fun onArticleShare(article: Article) = Unit

    override fun onArticleAction(article: Article, comment: Comment?) = Unit

    override fun onSectionClick(section: HomeFeedSection) = Unit

    override fun onPageSetClick(pageSet: PageSet, anchor: View) = Unit

    override fun onTypeImageClick(type: TypedItem.ItemType, view: ImageView) = Unit

    /**
     * Acts only on the DOWNLOADED header. needsReload is set before navigating, so the list is
     * rebuilt when this fragment's view is created again; if routerFragment is null, no navigation
     * happens but the flag stays set.
     */
    override fun onTypeDateBound(type: TypedItem.ItemType, view: TextView, text: String?, date: Date?) {
        if (type == TypedItem.ItemType.DOWNLOADED) {
            needsReload = true
            val controller = AppComponent3.current().pageController
            val router = routerFragment
            val fragment = controller.fragmentFactory.newFavoritesFragment(Bundle(0))
            if (router != null) {
                router.replaceFragment(fragment, true)
            }
        }
    }

    /** The section header's "See all" (SeeAllClickListener) reaches the library in this form. */
    override fun onSectionClick(type: TypedItem.ItemType, view: TextView?, cid: String?, date: Date?) {
        // Calls with a null view are dropped; otherwise the cid is passed on as the text argument.
        if (view != null) onTypeDateBound(type, view, cid, date)
    }

    /**
     * Opens the chosen newspaper as a free preview that is shown on start once downloaded.
     */
    override fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {
        val options = OpenIssueController.OpenOptions(newspaperInfo)
        options.showOnStart = true
        options.isFreePreview = true
        OpenNewspaperHelper.downloadAndOpen(activityAsBase, options, null)
    }

    override fun onRefresh() = Unit

    override fun onHeaderUpdate() = Unit
    //endregion

    fun showDialog2() {
        pageController.showAuthorizationDefault(dialogRouter, null)
    }

    /**
     * viewModel and advertisementViewBuilder are lateinit and set only when the app component
     * exists, so it must exist before onCreateView reaches setupRecycler. The event calls are
     * skipped when activity is null.
     */
    override fun onAttach(context: Context) {
        AppInitializer.instance?.appComponent?.let {
            viewModel = it.createSessionManager()
            advertisementViewBuilder = it.appModule.adsManager
        }

        val configuration = AppComponent3.current().appConfiguration
        activity?.let {
            // With bookmarks or favourites enabled, an "All" collection opening and a sign-in are
            // recorded; otherwise only a screen resume is recorded.
            if (configuration.featureFlags.isBookmarksEnabled || configuration.featureFlags.isFavouriteEnabled) {
                AppComponent3.current().eventStorage.onCollectionOpened(
                    it,
                    Collection().apply {
                        id = "all"
                        name = "All"
                        typeCode = 1
                    }
                )

                AppComponent3.current().eventStorage.onSignIn()
            } else {
                AppComponent3.current().eventStorage.onScreenResumed(it)
            }
        }

        super.onAttach(context)
    }

    /**
     * The layout starts with the app bar and toolbar hidden, no padding and no scrolling
     * behaviour; when appBuild.enabled is set, the app bar and web view are shown and the
     * scrolling behaviour is restored.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_oem_mylibrary, container, false)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)

        rootView.findViewById<View>(R.id.appbar).visibility = View.GONE
        rootView.findViewById<View>(R.id.toolbar).visibility = View.GONE
        recyclerView.setPadding(0, 0, 0, 0)
        (recyclerView.layoutParams as CoordinatorLayout.LayoutParams).behavior = null

        if (AppComponent3.current().appConfiguration.appBuild.enabled) {
            rootView.findViewById<View>(R.id.appbar).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.my_library_webView).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.collapsing_toolbar_layout).visibility = View.GONE
            (recyclerView.layoutParams as CoordinatorLayout.LayoutParams).behavior = AppBarLayout.ScrollingViewBehavior ()
        }

        val stickyHeader = rootView.findViewById<View>(R.id.sticky_header)
        val stickySection = ArticleSectionViewHolder(stickyHeader)
        // The sticky copy is bound as a BOOKMARKS header, matching the adapter row it stands in
        // for while scrolling.
        stickySection.bindHeader(TypedItem.ItemType.BOOKMARKS, this)
        stickySection.setDividerVisible(false)

        val isTablet = DeviceUtils.isTablet()
        this.tabletLayout = isTablet

        val bannerHolder = rootView.findViewById<FrameLayout>(R.id.banner_holder)

        setupRecycler(
            reload = false,
            recyclerView = recyclerView,
            toolbar = rootView.findViewById(R.id.toolbar),
            toolbarActions = rootView.findViewById(R.id.toolbar_actions),
            stickyHeader = rootView.findViewById(R.id.sticky_container),
            bannerHolder = bannerHolder
        )

        // The top fixed ad reports its height once built; the list is then offset by that height
        // and the banner returns to offset 0.
        val topFixed = AppComponent3.current().adsRepository.findAd(
            AdPlacement.DOWNLOADED,
            AdPosition.TOPFIXED
        ) as AdUnit.BasicAdUnit?

        if (topFixed != null) {
            bannerHolder.addView(
                advertisementViewBuilder.build(
                    requireActivity(),
                    topFixed,
                    { _, height ->
                        recyclerView.setTopOffset(top = DeviceUtils.dpToPx(height))
                        bannerHolder.setTopOffset(top = 0)
                    }
                ))
        }

        // The bottom ad pads the list's bottom by the ad height, so the last rows can scroll clear
        // of it.
        val bottomUnit = AppComponent3.current().adsRepository.findAd(
            AdPlacement.DOWNLOADED,
            AdPosition.BOTTOM
        ) as AdUnit.BasicAdUnit?
        if (bottomUnit != null) {
            val bannerHolderBottom = rootView.findViewById<FrameLayout>(R.id.banner_holder_bottom)
            bannerHolderBottom.addView(advertisementViewBuilder.build(
                requireActivity(),
                bottomUnit,
                { _, height ->
                    recyclerView.updatePaddingRelative(bottom = DeviceUtils.dpToPx(height))
                }
            ))
        }

        // Events that arrive while the fragment is detached are not applied; they set needsReload,
        // and the next onViewCreated rebuilds the list instead.
        val onCreateViewDisposable = ValueRelay.DEFAULT.flowOf(ArticleEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (!isAdded) {
                    needsReload = true
                } else {
                    refreshArticle(it.article)
                }
            }

        fragmentDisposables.add(onCreateViewDisposable)

        return rootView
    }

    /**
     * Cancels pending newspaper opens and disposes every subscription. The listener reference is
     * dropped because its RecyclerView goes away with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        OpenNewspaperHelper.cancelAll()
        fragmentDisposables.clear()
        adapterDisposables.clear()
        scrollListener = null
    }

    override fun onResume() {
        super.onResume()
        AppComponent3.current().libraryProvider.setActiveButton(this, NavigationBarController.NavigationButton.MY_LIBRARY)
    }

    /**
     * A list more than five screen heights down jumps to the top; closer lists scroll smoothly.
     * For example, at height 1000 px an offset of 6000 jumps and an offset of 4000 scrolls.
     */
    override fun onNavigateUp() {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view)
        if (recyclerView != null) {
            if (recyclerView.computeVerticalScrollOffset() > recyclerView.height * 5) {
                recyclerView.scrollToPosition(0)
            } else {
                recyclerView.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * Runs after onCreateView has already done a non-reload setup. A second setup with reload
     * follows only when the account changed or needsReload was set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val prevServiceId = serviceId
        serviceId = ServiceCursorHelper.currentService()?.accountNumber
        val isDifferentService = prevServiceId != serviceId
        if (isDifferentService || needsReload) {
            needsReload = false
            setupRecycler(
                reload = true,
                recyclerView = view.findViewById(R.id.recycler_view),
                toolbar = view.findViewById(R.id.toolbar),
                toolbarActions = view.findViewById(R.id.toolbar_actions),
                stickyHeader = view.findViewById(R.id.sticky_container),
                bannerHolder = view.findViewById(R.id.banner_holder)
            )
        }

        // Assigned on every view creation, including when the adapter was reused from an earlier
        // view.
        adapter?.blockResolver = LayoutSize(view.context, 0, 0)

        val libraryView = view.findViewById<KyMWebViewerLayout>(R.id.my_library_webView)
        // The web view is looked up as nullable, so nothing is loaded if the layout has none.
        libraryView?.loadPageContent(FilterPredicate.LIBRARY)
    }

    /**
     * Builds the fixed leading rows in init, then lets the base adapter add the rest through
     * refreshItems. Rows 0 and sectionPosition get extra binding for the more button and the
     * divider.
     */
    class LibraryAdapter(
        val isTablet: Boolean,
        provider: ArticleListLoader,
        context: Context,
        listener: ArticleListener,
        val downloadedViewModel: MyLibraryViewModel
    ) : ArticleAdapter(
        provider,
        ColorUtils.create(isTablet),
        listener,
        null,
        LayoutSize(context, 0, 0),
        ArticleOrigin.Bookmarks,
        false,
        null,
        null,
        SeparatorListItem()
    ) {

        val headerPosition: Int
        val sectionPosition: Int

        init {
            // Ads are hidden whenever appBuild.enabled is set, and both ad slots and countAds then
            // stay empty.
            val showAds = !AppComponent3.current().appConfiguration.appBuild.enabled
            val countAds = if (!showAds) 0 else AppComponent3.current().adsRepository.countAds(
                AdPlacement.DOWNLOADED to AdPosition.TOP,
                AdPlacement.DOWNLOADED to AdPosition.INLINE)
            // headerPosition and sectionPosition assume one slot per counted ad, so they match the
            // list only when countAds equals the ad items actually added below; with ads hidden
            // the count is 0.
            headerPosition = 3 + countAds
            sectionPosition = 2 + countAds
            // Row order is DOWNLOADED, optional TOP ad, view-model row, optional INLINE ad, then
            // the BOOKMARKS header. With no ads, this puts the header at index 2 and the first
            // article at 3.
            items.add(SpanItem(TypedItem(TypedItem.ItemType.DOWNLOADED)))
            if (showAds) {
                (AppComponent3.current().adsRepository.findAd(
                    AdPlacement.DOWNLOADED,
                    AdPosition.TOP) as AdUnit.BasicAdUnit?)?.let {
                    items.add(SpanItem(AdItem(it)))
                }
            }
            items.add(SpanItem(VmItem(downloadedViewModel)))
            if (showAds) {
                (AppComponent3.current().adsRepository.findAd(
                    AdPlacement.DOWNLOADED,
                    AdPosition.INLINE) as AdUnit.InlineAdUnit?)?.let {
                    items.add(SpanItem(AdItem(it)))
                }
            }
            items.add(SpanItem(TypedItem(TypedItem.ItemType.BOOKMARKS)))
            // -1 marks that no row is selected before the items are built.
            selectedIndex = -1
            refreshItems()
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) =
            bindItem(position, holder)

        /**
         * Runs the base binding first, then adds the header extras for row 0 and for
         * sectionPosition.
         */
        override fun bindItem(position: Int, holder: BaseViewHolder) {
            super.bindItem(position, holder)

            if (position == 0) {
                bindDownloadedHeader(holder)
            }
            if (position == sectionPosition) {
                bindSectionHeader(holder)
            }
        }

        /**
         * Only on phones, and only when sectionPosition holds the BOOKMARKS header: the divider
         * shows when the next row is an article. For example, with sectionPosition 2 and 3 items
         * there is no next row, so the divider is hidden.
         */
        fun bindSectionHeader(holder: BaseViewHolder) {
            val item = items[sectionPosition].item
            val isBookmarksHeader = item is TypedItem && item.type == TypedItem.ItemType.BOOKMARKS
            if (!isTablet && holder is ArticleSectionViewHolder && isBookmarksHeader) {
                var hasItems = false
                if (sectionPosition + 1 < items.size) {
                    val nextItem = items[sectionPosition + 1].item
                    hasItems = nextItem != null && nextItem is ArticleItem
                }
                holder.setDividerVisible(hasItems)
            }
        }

        fun hasHeader() = false

        /**
         * The more button is shown and enabled only when both view-model values are present and
         * the item count exceeds the column count. For example, 5 issues in 3 columns shows it,
         * and 3 issues in 3 columns hides and disables it.
         */
        fun bindDownloadedHeader(holder: BaseViewHolder) {
            val item = items[0].item
            if (holder is ArticleSectionViewHolder && item is TypedItem &&
                item.type == TypedItem.ItemType.DOWNLOADED) {
                val viewModel = downloadedViewModel
                val hasMoreIssues = viewModel.itemsSubject.value != null &&
                            viewModel.columnsSubject.value != null &&
                            viewModel.itemsSubject.value!!.size > (viewModel.columnsSubject.value ?: 2)
                    holder.moreButton.visibility = if (hasMoreIssues) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                holder.moreButton.isEnabled = hasMoreIssues
            }
        }

        /**
         * On tablets every row is set to span 1 in place; phones keep the base styling.
         */
        override fun applyStyling(result: List<SpanItem>): List<SpanItem> {
            return if (isTablet) {
                result.forEachIndexed { _, item ->
                    item.span = 1
                }
                result
            } else {
                super.applyStyling(result)
            }
        }

    }

    /**
     * Tracks the scroll distance to hide and show the toolbar, and shows the sticky header copy
     * once the real section header has left the top.
     */
    class ToolbarScrollListener(
        private val toolbar: Toolbar,
        private val stickyView: View,
        private val bannerView: View
    ) : RecyclerView.OnScrollListener() {

        /**
         * Summed from every dy since this listener was created, so a new listener from
         * setupRecycler starts again at 0.
         */
        private var scrollOffset = 0
        private val collapseThreshold = DeviceUtils.dpToPx(16)

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrollOffset += dy

            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            // The adapter's section position is the header that the sticky copy stands in for. When
            // it is off screen or its top has reached 0, the sticky view takes its place.
            val sectionPosition = (recyclerView.adapter as? LibraryAdapter)?.sectionPosition ?: 2
            val pinned = layoutManager.findViewByPosition(sectionPosition)
            // True when the section header is not laid out at all or its top has reached or passed
            // the list's top edge.
            val noScrolledUp = pinned == null || pinned.top <= 0

            // The sticky header is visible only after the rows above the section header have
            // scrolled away; the banner then moves below the toolbar height so it does not overlap.
            val isStickyPosition = firstVisible >= sectionPosition && noScrolledUp

            stickyView.visibility = if (isStickyPosition) View.VISIBLE else View.INVISIBLE
            if (isStickyPosition) {
                bannerView.setTopOffset(top = bannerView.context.resources.getDimensionPixelOffset(R.dimen.toolbar_height))
            } else {
                bannerView.setTopOffset(top = 0)
            }

            // The toolbar moves only while the sticky header is hidden. A downward scroll
            // subtracts dy with no limit, while an upward scroll first clamps to minus the toolbar
            // height and then moves back toward 0. For example, with height 56 and translation
            // -56, dy -20 gives -36.
            if (!isStickyPosition) {
                val toolbarHeight = toolbar.height.toFloat()

                if (dy > 0) { // scrolling down
                    toolbar.translationY -= dy // hide toolbar
                } else {
                    // prevent over scrolling up
                    if (abs(toolbar.translationY) > toolbarHeight) {
                        toolbar.translationY = -toolbarHeight
                    }

                    if (toolbar.translationY < 0) { // scrolling up
                        // show toolbar
                        toolbar.translationY = min(toolbar.translationY - dy, 0f)
                    }

                    // The toolbar background is chosen only on upward scrolls: within 16 dp of the
                    // starting position it uses colorSecondary, and further down it uses
                    // colorSecondaryVariant.
                    if (scrollOffset < collapseThreshold) {
                        toolbar.setBackgroundResource(R.color.colorSecondary)
                    } else {
                        toolbar.setBackgroundResource(R.color.colorSecondaryVariant)
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
