/*
 * Runs the home screen: a grid list of hub sections, articles and RSS items fed by HubFlowAdapter,
 * under a collapsing toolbar with optional sticky header, ads and web content. onAttach takes
 * dependencies from the app component before calling super and then subscribes to network, header
 * and article-event streams. onViewCreated builds the adapter and grid, wires the toolbar, ads and
 * hot-spot stream, while setUpViews observes the view model's LiveData. Row and header callbacks
 * arrive through ArticleActionListener; the handled ones open dialogs through pageController and
 * the rest do nothing. Every stream subscription is collected in disposables and cleared in
 * onDestroy.
 */
package app.home2

import com.evsanor.pressreader.android.publications.adapter.ArticleActionBridge
import androidx.fragment.app.setFragmentResultListener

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
import androidx.core.content.ContextCompat
import androidx.lifecycle.map
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.activity.Comment
import app.activity.PageSet
import app.activity.isReadLaterEnabled
import app.activity.saveToReadLater
import ads.AdPlacement
import ads.AdPosition
import ads.AdUnit
import app.events.ArticleEvent
import app.article2.Article
import feed.ArticleListLoader
import feed.EmptyArticleListLoader
import feed.FeedProvider
import app.articles.preview.BaseViewHolder
import app.calendar.CalendarPopup
import app.catalog.items2.TypedItem.ItemType
import app.context.NavigationBarController
import app.core.NetworkUtils
import dimens.DeviceUtils
import app.di3.AppInitializer as AppComponents
import app.di.AppContext
import reactive.ValueRelay
import app.grid.SpanSizeLookupFactory
import app.hub.EmptyStateMapper
import app.hub.RssStateMapper
import app.hub.flow.HubFlowAdapter
import cardbuilder.FilterPredicate as KyMPageView
import app.pagepreview.LayoutSize
import app.pagepreview.LayoutSizeFit
import scroll.StickyToolbarScrollListener
import app.gallery.ServiceCursorHelper
import app.settings3.AppConfig.HomeToolbarType
import app.settings3.AppConfig.NewsFeedApi
import pelridor.ArticleActionListener
import app.ui.viewholders.RssSectionHeaderViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class HomeFeedFragment : BaseHomeFragment(), ArticleActionListener {

    /**
     * Stream behind the hot-spot button; onViewCreated subscribes HotSpotConsumer to it and keeps
     * the handle in hotSpotDisposable.
     */
    private val subscriptions = AppContext.current().cacheManager
    /**
     * Disposed before each new subscription, so a recreated view leaves at most one hot-spot
     * subscription from this field alive.
     */
    private var hotSpotDisposable: Disposable? = null
    /**
     * Built only when null in onViewCreated, so it outlives a recreated view and keeps the
     * settings it was first built with.
     */
    var adapter: HubFlowAdapter? = null
    private var recyclerView: RecyclerView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var hotSpotButton: HotSpotFloatingButton? = null
    /**
     * Set from DeviceUtils in onViewCreated and passed both to the adapter and to the span-size
     * lookup.
     */
    var isTablet = false

    // The feed loader is only available when a news feed is configured
    val lazyAdConfig: ArticleListLoader by lazy {
        // Same test as the feed flag handed to the adapter, so the adapter and the loader agree on
        // whether a feed exists.
        if (isNoFeed() || appConfiguration.oemBuildParams.newsFeedApi == NewsFeedApi.None) {
            EmptyArticleListLoader(ServiceCursorHelper.currentService())
        } else {
            // Made anew for each home screen (its adapter starts empty), for the account of its time.
            FeedProvider.FeedFactory.create()
        }
    }

    override fun onFilterChanged(isAll: Boolean) {}

    override fun onPageSetMenuClick(pageSet: PageSet, anchor: View) {}

    override fun openPageDialog() {
        // Passes no extras; the dialog is opened on dialogRouter, which may be null.
        pageController.showAuthorizationDefault(dialogRouter, null)
    }

    override fun onSectionMenuClick(type: ItemType, view: ImageView) {
        // Only newspaper and RSS section menus react; every other item type is ignored.
        when (type) {
            ItemType.NEWSPAPER -> showPopupMenu(view)
            ItemType.RSS -> openFeedSelector()
            else -> {}
        }
    }

    override fun onArticleCommentClick(article: Article, comment: Comment?) {}

    override fun setUpViews() {
        val hubViewModel = viewModel
        hubViewModel.hubState.map(EmptyStateMapper(hubViewModel))
                .observe(viewLifecycleOwner, BooleanResultLambda(this))

        val rssViewModel = viewModel
        rssViewModel.hubState.map(RssStateMapper(rssViewModel))
                .observe(viewLifecycleOwner, FeedStateObserver(this))

        viewModel.navigationEvents.observe(viewLifecycleOwner, AccountStateLambda(this))

        viewModel.issueCount.observe(viewLifecycleOwner, PageCountLambda(this))
    }

    fun showPopupMenu(view: View) {
        val context = view.context
        // The popup is shown first; issue dates are added only when a last publication is known,
        // otherwise it stays without dates.
        val calendarPopup = CalendarPopup(context, routerFragment, null).also {
            it.showAsDropDown(view)
        }
        viewModel.lastPublication?.let { calendarPopup.showIssueDates(it) }
    }

    fun openFeedSelector() {
        // RSS-feed mode opens the channel picker pre-filled with the current channel ids; any
        // other mode opens collections with an empty bundle.
        if (viewModel.getHubMode() == NewsFeedApi.PublicationsRSSFeed) {
            val extras = Bundle()
            viewModel.rssFeedState.value?.data?.also {
                // Copied into an ArrayList because Bundle.putStringArrayList takes that type; with
                // no RSS state the key is left out.
                extras.putStringArrayList("CHANNEL_CIDS", ArrayList<String>(it))
            }
            dialogRouter?.also {
                // Registered before the dialog opens so its result is caught; with a null
                // dialogRouter no listener is set but the open call still runs.
                it.setFragmentResultListener("channels", SelectedCidLambda(this))
            }
            pageController.openChannels(dialogRouter, extras)
        } else {
            val resultKey = "collections"
            dialogRouter?.also {
                it.setFragmentResultListener(resultKey, SelectedCollectionLambda(this))
            }
            pageController.openCollections(dialogRouter, Bundle())
        }
    }

    // Rebinds the row of the given article, or every article row when no article is given
    fun updateArticleItem(article: Article?) {
        val hubAdapter = adapter ?: return
        val items = hubAdapter.items
        if (article != null) {
            val index = hubAdapter.indexOfBlock(article)
            // Any index below 1 or past the end is ignored; e.g. with 10 items, index 4 is rebound
            // and index 0 is not.
            if (index >= 1 && index < items.size) {
                val holder = recyclerView?.findViewHolderForAdapterPosition(index)
                // A visible BaseViewHolder is rebound in place; an off-screen row or other holder
                // type is only marked changed and rebinds when laid out again.
                if (holder is BaseViewHolder) {
                    hubAdapter.bindItem(index, holder)
                } else {
                    hubAdapter.notifyItemChanged(index)
                }
            }
        } else {
            // Example: firstArticlePosition 2 with 10 items refreshes positions 2 to 9 as a range
            // of 8.
            val start = hubAdapter.firstArticlePosition
            if (items.size > start) {
                hubAdapter.notifyItemRangeChanged(start, items.size - start)
            }
        }
    }

    override fun openArticle(article: Article) {
        // The lazy loader goes along with the article, so the first open creates it if the adapter
        // has not already.
        pageController.openArticleWithOptions(activityAsMain?.router, null, article, lazyAdConfig)
    }

    override fun onArticleShareClick(article: Article) {}

    override fun onSectionClick(section: HomeFeedSection) {}

    override fun onArticleInfoClick(article: Article) {}

    override fun onSearchClick() {}

    override fun onRetryClick() {}

    override fun onArticleMenuClick(view: View?, article: Article) {
        val service = AppContext.current().serviceManager.currentService()
        // Read-later needs a current service that has it enabled; ArticleRetryLambda is handed to
        // saveToReadLater for this article.
        if (service != null && isReadLaterEnabled(service)) {
            // The result is observed on the main thread, so the success and error
            // handlers run there. Without a service or with read-later disabled, sign-in is shown
            // instead.
            saveToReadLater(service, article, ArticleRetryLambda(this, article))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ArticleOpenRunnable(this, article), ErrorToastLambda(this, article))
        } else {
            pageController.showSignIn(dialogRouter, false, false, null)
        }
    }

    override fun onAttach(context: Context) {
        // When the component is missing, the injected fields keep their earlier values, and the
        // appConfiguration reads below depend on them being set already.
        val component = AppComponents.instance?.appComponent
        if (component != null) {
            val coreComponent = component.coreComponent
            advertisementViewBuilder = coreComponent.advertisementViewBuilder()
            viewModelFactory = component.viewModelFactoryProvider.get()
            appConfiguration = coreComponent.appConfig()
            adsRepository = coreComponent.adsRepository()
            navigationController = app.di.AppComponent3.current().navigationController
        }

        // Dependencies are assigned before super.onAttach and before navController marks the home
        // button active.
        super.onAttach(context)
        navController.setActiveButton(this, NavigationBarController.NavigationButton.HOME)

        // The sign-in event is recorded only for builds whose news feed is the publications RSS
        // feed.
        if (appConfiguration.oemBuildParams.newsFeedApi == NewsFeedApi.PublicationsRSSFeed) {
            AppContext.current().eventStorage.onSignIn()
        }
        // Redraw the whole feed when the connection state changes
        disposables.add(
            NetworkUtils.connectedState.hide().subscribe { adapter?.notifyDataSetChanged() }
        )
        // Subscribes only if the adapter already exists; it is built in onViewCreated, so this
        // takes effect when an attach comes after a view was made.
        adapter?.let { hubAdapter ->
            disposables.add(
                hubAdapter.headerUpdates.subscribe {
                    recyclerView?.let { recycler ->
                        val holder = recycler.findViewHolderForAdapterPosition(hubAdapter.headerPosition)
                        // The header is rebound only while its holder is on screen; the holder is
                        // cast to BaseViewHolder.
                        if (holder != null) {
                            adapter?.bindHeader(hubAdapter.headerPosition, holder as BaseViewHolder)
                        }
                    }
                }
            )
        }
        // Article events are delivered on the main thread before the matching row is
        // rebound. Like the other subscriptions here, this one is held in disposables until
        // onDestroy.
        disposables.add(
            ValueRelay.DEFAULT.flowOf(ArticleEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { event -> updateArticleItem(event.article) }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the container adds the view itself.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing after super drops every subscription made in onAttach and onViewCreated,
        // including the hot-spot one.
        disposables.clear()
    }

    override fun onNavigateUp() {
        recyclerView?.also {
            // Far down the list it jumps, near the top it animates; e.g. with height 800, offset
            // 5000 exceeds 4000 and jumps, offset 3000 scrolls smoothly.
            if (it.computeVerticalScrollOffset() > 5 * it.height) {
                it.scrollToPosition(0)
            } else {
                it.smoothScrollToPosition(0)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()
        titleMinTextSize = activity.resources.getDimension(R.dimen.publications_title_small_font)
        titleMaxTextSize = activity.resources.getDimension(R.dimen.publications_title_large_font)

        isTablet = DeviceUtils.isTablet()
        // Bound before any step below reads viewModel.
        bindViewModel()
        contentContainer = view.findViewById(R.id.home_open_onboarding_container)
        loadingStatusView = view.findViewById(R.id.home_loading_status_view)

        recyclerView = view.findViewById(R.id.recycler_view)
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.also {
            it.setOnRefreshListener {
                // A pull only asks the view model to refresh; the spinner is not stopped here.
                viewModel.onForceRefresh()
            }
        }

        // Everything below needs the list's context, so a layout without recycler_view fails here.
        val context = recyclerView?.context ?: throw IllegalArgumentException("Required value was null.")

        if (adapter == null) {
            adapter = HubFlowAdapter(
                    isTablet,
                    lazyAdConfig,
                    if (appConfiguration.feedOptions.fitLayout) {
                         LayoutSizeFit(context, 0, 0)
                     } else {
                         LayoutSize(context, 0, 0)
                     },
                    ArticleActionBridge(this),
                    !(isNoFeed() || appConfiguration.oemBuildParams.newsFeedApi == NewsFeedApi.None),
                    { openFeedSelector() })

            // Set only with a new adapter, so a reused adapter keeps the listener from its first
            // view.
            adapter!!.clickListener = ViewClickListener(this)
        }

        val columnWidth = TypedValue()
        // The resolved integer lands in TypedValue.data and becomes the span count; e.g. a value
        // of 3 gives a 3-column grid.
        context.resources.getValue(R.integer.rss_column_count, columnWidth, true)

        // Drop the item decorations already attached to the list
        if (adapter?.hasRss == true) {
            val count = recyclerView?.itemDecorationCount
            if (count != null) {
                // Removing at index 0 each time is needed because the rest shift down; with 2
                // decorations, removing at i would ask for index 1 after one is gone.
                for (i in 0 until count) {
                    recyclerView?.removeItemDecorationAt(0)
                }
            }
        }
        recyclerView?.also {
            it.setLayoutManager(GridLayoutManager(context, columnWidth.data).apply {
                // The lookup gets the same span count as the grid, so its span sizes fit the
                // columns.
                spanSizeLookup = SpanSizeLookupFactory.create(isTablet, requireNotNull(adapter), columnWidth.data)
            })
            it.setAdapter(adapter)
        }

        RssSectionHeaderViewHolder(view.findViewById(R.id.sticky_header)).apply {
            // The sticky header is bound as an RSS section with this fragment as listener, so its
            // menu reaches onSectionMenuClick.
            bindHeader(ItemType.RSS, this@HomeFeedFragment)
            rightSectionPadding = false
            val issueCount = viewModel.issueCount.value ?: 0
            // Shows the menu image only with more than one issue and a sticky toolbar; e.g.
            // issueCount 1, or a null count read as 0, passes 0 instead of the drawable.
            setImage(if (issueCount <= 1 || appConfiguration.oemBuildParams.homeToolbarType != HomeToolbarType.Sticky) 0 else R.drawable.ic_menu_24dp)
        }

        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        val appBarLayout: AppBarLayout = view.findViewById(R.id.appbar)

        //Toolbar settings
        val isEditVisible: Boolean = viewModel.isEditButtonVisible()
        val isSignedIn: Boolean = common.AccountState.isSignedIn()

        val collapsingTitle: TextView = appBarLayout.findViewById(R.id.toolbar_title)
        val collapsingLogo: ImageView = appBarLayout.findViewById(R.id.toolbar_logo)

        if (appConfiguration.feedOptions.tintLogo) {
            collapsingLogo.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorOnSecondary))
        }

        // No-feed mode swaps the logo for the other-issues title.
        if (isNoFeed()) {
            collapsingLogo.visibility = View.GONE
            collapsingTitle.apply {
                setText(R.string.other_issues)
                visibility = View.VISIBLE
            }
        } else {
            collapsingLogo.visibility = View.VISIBLE
            collapsingTitle.visibility = View.GONE
        }

        toolbar.findViewById<TextView>(R.id.edit_button).apply {
            // Shown only to a signed-in user when the view model hides its edit button; the tap
            // opens sign-in.
            visibility = if (!isEditVisible && isSignedIn) View.VISIBLE else View.GONE
            setOnClickListener {
                pageController.showSignIn(dialogRouter, false, false, null)
            }
        }

        val offset = resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)

        // The masthead offset is passed to TitleScrollListener along with this fragment.
        appBarLayout.addOnOffsetChangedListener(TitleScrollListener(this, offset))

        // No-feed mode adds a back arrow that runs the activity's back handling.
        if (isNoFeed()) {
            with(toolbar) {
                navigationIcon = this@HomeFeedFragment.resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
                setNavigationOnClickListener {
                    requireActivity().onBackPressed()
                }
            }
        }

        // The adapter is nullable here; without RSS content, or with any other toolbar type,
        // neither branch runs.
        with (adapter) {
            val toolbarType = appConfiguration.oemBuildParams.homeToolbarType
            when {
                this?.hasRss == true && toolbarType == HomeToolbarType.Sticky -> {
                    val container = view.findViewById<FrameLayout>(R.id.sticky_container)
                    // The listener moves the toolbar against the sticky container as the list
                    // scrolls.
                    recyclerView?.addOnScrollListener(StickyToolbarScrollListener(toolbar, container))
                }

                this?.hasRss == true && toolbarType == HomeToolbarType.Fixed -> {
                    view.findViewById<ImageView>(R.id.toolbar_menu).apply {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            // Same sign-in dialog as the edit button, but with the second flag
                            // set.
                            pageController.showSignIn(dialogRouter, false, true, null)
                        }
                    }
                }
            }
        }

        loadingStatusView?.let {
            it.button?.setOnClickListener {
                // The spinner is shown by hand because a button tap, unlike a pull, does not start
                // it.
                swipeRefreshLayout?.isRefreshing = true
                viewModel.onForceRefresh()
            }
        }

        view.findViewById<View>(R.id.icon_search).apply {
            visibility = if (appConfiguration.feedOptions.searchIconEnabled) View.VISIBLE else View.GONE
            setOnClickListener {
                pageController.openSearchPage(dialogRouter)
            }
        }

        //WebView settings
        if (appConfiguration.appBuild.webEnabled) {
            // Web mode loads the home page into the web viewer, shows the collapsing toolbar,
            // hides the expanded margin and removes my_library_webView if present.
            val webAppBarLayout = requireView().findViewById<AppBarLayout>(R.id.appbar)
            requireView().findViewById<KyMWebViewerLayout>(R.id.webView).loadPageContent(KyMPageView.HOME)

            webAppBarLayout.findViewById<View>(R.id.collapsing_toolbar_layout).visibility = View.VISIBLE
            webAppBarLayout.findViewById<View>(R.id.v_expanded_toolbar_margin).visibility = View.GONE

            webAppBarLayout.findViewById<View>(R.id.my_library_webView)?.also { webViewTargets ->
                webAppBarLayout.removeView(webViewTargets)
            }
        }

        // Banners are added only when web mode is off, and only for basic ad units; any other unit
        // kind found is ignored.
        if (!appConfiguration.appBuild.webEnabled) {
            (adsRepository.findAd(AdPlacement.HOME, AdPosition.BOTTOM) as? AdUnit.BasicAdUnit)?.apply {
                view.findViewById<FrameLayout>(R.id.banner_holder_bottom).addView(
                        advertisementViewBuilder.createView(requireActivity(), this, BottomPaddingLambda(view)))
            }

            (adsRepository.findAd(AdPlacement.HOME, AdPosition.TOPFIXED) as? AdUnit.BasicAdUnit)?.apply {
                view.findViewById<FrameLayout>(R.id.banner_holder).also {
                    if (DeviceUtils.isTablet()) {
                        // Tablets get 16dp of top padding above the top banner.
                        it.setPadding(0, DeviceUtils.dpToPx(16), 0, 0)
                    }

                    it.addView(
                            advertisementViewBuilder.createView(requireActivity(), this, TopPaddingLambda(view)))
                }
            }
        }

        hotSpotButton = view.findViewById(R.id.hotSpot)
        // The new subscription is also added to disposables, so onDestroy ends it too.
        hotSpotDisposable?.dispose()
        hotSpotDisposable = subscriptions.subscribe(HotSpotConsumer(this)).also { disposables.add(it) }
    }

    override fun onArticleTagClick(article: Article, tag: String?) {}

    override fun onNewspaperInfoClick(newspaperInfo: NewspaperInfo) {}

    override fun onArticleBookmarkClick(article: Article) {}

    override fun onSectionTitleClick(type: ItemType, view: TextView, cid: String?, date: Date?) {
        // Only newspaper section titles are handled; other types do nothing.
        if (type == ItemType.NEWSPAPER) {
            // A known cid opens that newspaper's details directly with the given date.
            if (cid != null) {
                pageController.openNewspaperDetails(dialogRouter, cid, date)
            } else if (ServiceCursorHelper.currentService() != null) {
                val items = viewModel.hubState.value?.data?.newspapers ?: emptyList()
                // Without newspapers in the hub state nothing opens and no event is recorded.
                if (items.isEmpty()) {
                    return
                }
                if (viewModel.isEditButtonVisible()) {
                    // With no showNoFeed value yet, nothing opens, but the issues-opened event
                    // below is still recorded.
                    val showNoFeed = viewModel.showNoFeed.value
                    if (showNoFeed != null) {
                        if (showNoFeed) {
                            val bundle = Bundle()
                            bundle.putBoolean("no_feed", true)
                            pageController.openPublications(dialogRouter, bundle)
                        } else {
                            // Assumes the first hub item is a newspaper; its latest issue date
                            // goes in as a yyyyMMdd string formatted in the US locale, or null.
                            val newspaper = (items.first() as HubItem.Newspaper).newspaper
                            val issueDate = newspaper.latestIssueDate
                            pageController.openIssues(dialogRouter, newspaper.cid, null,
                                    if (issueDate != null) SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate) else null,
                                    false, -1, resources.getString(R.string.other_issues), false, false)
                        }
                    }
                } else {
                    // With the edit button hidden, the publications list always opens in no-feed
                    // mode.
                    val bundle = Bundle()
                    bundle.putBoolean("no_feed", true)
                    pageController.openPublications(dialogRouter, bundle)
                }
                activity?.let {
                    // Recorded only while the fragment still has an activity.
                    AppContext.current().eventStorage.onIssuesOpened(it)
                }
            }
        }
    }
}
