/*
 * Hosts the multi-RSS home screen as a tabbed ViewPager of collections, with a sticky RSS header,
 * a toolbar that switches between a logo and a title, and optional top and bottom banner ads.
 * onAttach injects dependencies, subscribes to network state and builds the pager adapter, which
 * onViewCreated then attaches to the pager and tab layout. Page selection writes the chosen
 * collection into the view model, and setUpViews binds view-model LiveData to observers tied to
 * the view lifecycle. Subscriptions go into disposables, which onDestroy clears along with the
 * status and content views.
 */
package app.home2

import app.hub.flow.CollectionPagerAdapter
import ads.AdPlacement
import ads.AdPosition
import ads.AdUnit
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.map
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.di.AppComponent3
import app.article2.Article
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.core.NetworkUtils
import app.settings3.AppConfig
import app.di3.AppInitializer
import app.catalog.items2.TypedItem.ItemType
import java.util.Date
import pelridor.ArticleActionListener
import app.context.NavigationBarController
import app.activity.Comment
import app.activity.PageSet
import app.ui.viewholders.RssSectionHeaderViewHolder
import dimens.DeviceUtils
import app.hub.EmptyStateMapper

class MultipleRssHomeFragment : BaseHomeFragment(), ArticleActionListener {

    /**
     * Built in onAttach on the child fragment manager, so every page fragment is nested inside
     * this fragment; its collections list sets the page order used for selection lookups.
     */
    lateinit var pagerAdapter: CollectionPagerAdapter

    var swipeRefresh: SwipeRefreshLayout? = null

    override fun onAttach(context: Context) {
        // Injection runs before anything below reads the fragment's members; if the initializer
        // instance or its component is null, nothing is injected.
        AppInitializer.instance?.appComponent?.inject(this)

        super.onAttach(context)

        navController.setActiveButton(this, NavigationBarController.NavigationButton.HOME)

        // The event storage is refreshed only when the build's news feed API is the publications
        // RSS feed.
        if (AppComponent3.current.getAppConfiguration().oemBuildParams.newsFeedApi == AppConfig.NewsFeedApi.PublicationsRSSFeed) {
            AppComponent3.current.eventStorage.refresh()
        }

        // Each change in connected state makes the pager rebuild its pages; the subscription lives
        // in disposables until onDestroy clears it.
        disposables.add(
            NetworkUtils.connectedState.hide()
                .subscribe { pagerAdapter.notifyDataSetChanged() }
        )

        pagerAdapter = CollectionPagerAdapter(childFragmentManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.viewcontroller_multiple_rss_home,
        container,
        false
    )

    /**
     * Dropping the view references and clearing disposables here ends the network subscription
     * made in onAttach.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingStatusView = null
        contentContainer = null
        disposables.clear()
    }

    /**
     * Smooth-scrolls the pager back to INITIAL_PAGE; the toolbar back arrow calls this in no-feed
     * mode, and nothing happens if the view is gone.
     */
    override fun onNavigateUp() {
        view?.findViewById<ViewPager>(R.id.pager)?.setCurrentItem(
            INITIAL_PAGE,
            true
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleMinTextSize = requireActivity().resources.getDimension(R.dimen.publications_title_small_font)
        titleMaxTextSize = requireActivity().resources.getDimension(R.dimen.publications_title_large_font)
        // The permissions flag is preset to true on tablets and false otherwise.
        permissionsRequested = DeviceUtils.isTablet()

        bindViewModel()

        contentContainer = view.findViewById(R.id.home_open_onboarding_container)

        loadingStatusView = view.findViewById(R.id.home_loading_status_view)

        (view.findViewById(R.id.sticky_header) as View)
            .apply r1@ {
                RssSectionHeaderViewHolder(this@r1).apply {
                    bindHeader(
                        ItemType.RSS,
                        this@MultipleRssHomeFragment
                    )
                    // The sticky header starts collapsed.
                    setExpanded(false)
                    // The issue count is read once here, so later changes to it do not update the
                    // icon; a null count counts as 0.
                    val number = viewModel.issueCount.value ?: 0
                    // The menu icon is set only when there is more than one issue and the toolbar
                    // type is Sticky; for example, a count of 3 with Sticky gives the menu icon,
                    // while a count of 1 or any other toolbar type passes 0.
                    setImage(if (number <= 1 || appConfiguration.oemBuildParams.homeToolbarType != AppConfig.HomeToolbarType.Sticky) 0 else R.drawable.ic_menu_24dp)
                }
            }



        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val toolbarContainer = view.findViewById(R.id.appbar) as AppBarLayout
        val titleTextView = toolbarContainer.findViewById<TextView>(R.id.toolbar_title)
        val logoImageView = toolbarContainer.findViewById<ImageView>(R.id.toolbar_logo)
        if (appConfiguration.features.tintToolbarLogo) {
            logoImageView.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorOnSecondary
                )
            )
        }
        // In no-feed mode the logo is hidden and the title reads the other-issues string;
        // otherwise the logo shows and the title is hidden.
        if (isNoFeed()) {
            logoImageView.setVisibility(View.GONE)
            titleTextView.setText(R.string.other_issues)
            titleTextView.setVisibility(View.VISIBLE)
        } else {
            logoImageView.setVisibility(View.VISIBLE)
            titleTextView.setVisibility(View.GONE)
        }

        val toolbarOffsetPx = resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
        toolbarContainer.addOnOffsetChangedListener(AppBarOffsetListener(this, toolbarOffsetPx))

        // The back arrow and its handler are added only in no-feed mode, and tapping it returns
        // the pager to its first page.
        if (isNoFeed()) {
            toolbar.navigationIcon = resources?.getDrawable(R.drawable.ic_arrow_back_white_24dp)
            toolbar.setNavigationOnClickListener { onNavigateUp() }
        }

        // The loading-status button and pull-to-refresh both route to reloadPage.
        loadingStatusView?.button?.setOnClickListener { reloadPage() }

        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout)

        val searchButton = view.findViewById<View>(R.id.icon_search)
        // The click listener below is set in either case, but a GONE button cannot be tapped.
        searchButton.visibility = if (appConfiguration.features.searchEnabled) {
            View.VISIBLE
        } else {
            View.GONE
        }
        searchButton.setOnClickListener { openSearch() }

        swipeRefresh?.setOnRefreshListener { reloadPage() }

        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
        val viewPager = view.findViewById<ViewPager>(R.id.pager)

        // The collection is looked up by the selected page position, which matches the adapter's
        // collection order. If collections is null, the view model's collection becomes
        // null.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The selected position indexes the adapter's collections list directly; a null
                // list sets the view model's collection to null.
                viewModel.collection = pagerAdapter.collections?.get(position)
            }
        })
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        // Two pages on each side of the current one are kept alive.
        viewPager.offscreenPageLimit = 2

        // In the hamburger-only layout the tabs are hidden, but the pager still swipes between
        // collections.
        if (appConfiguration.oemBuildParams.homeLayoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_HAMBURGER) {
            tabLayout.visibility = View.GONE
        }

        (AppComponent3.current().adsRepository.findAd(
            AdPlacement.HOME,
            AdPosition.TOPFIXED
        ) as? AdUnit.BasicAdUnit)?.let {
            // The top ad is placed only when the repository returns a BasicAdUnit; tablets get an
            // extra 16dp of top padding on its holder.
            val bannerAdHolder = view.findViewById<FrameLayout>(R.id.banner_holder)
            if (DeviceUtils.isTablet()) {
                bannerAdHolder.setPadding(0, DeviceUtils.dpToPx(16), 0, 0)
            }
            // When the ad reports its size, the pager's top padding is set to its height converted
            // from dp to pixels, so pages start below the banner.
            val adView = advertisementViewBuilder.createView(
                requireActivity(),
                it,
                { w, h ->
                    viewPager.setPadding(
                        viewPager.paddingStart,
                        DeviceUtils.dpToPx(h.toFloat()),
                        viewPager.paddingEnd,
                        viewPager.paddingBottom
                    )
                }
            )
            bannerAdHolder.addView(adView)
        }

        (AppComponent3.current().adsRepository.findAd(
            AdPlacement.HOME,
            AdPosition.BOTTOM
        ) as? AdUnit.BasicAdUnit)?.let {
            // The bottom ad works the same way but sets the pager's bottom padding to the ad
            // height, keeping the other paddings.
            view.findViewById<FrameLayout>(R.id.banner_holder_bottom).addView(
                advertisementViewBuilder.createView(
                    requireActivity(),
                    it,
                    { _, h ->
                        viewPager.setPadding(
                            viewPager.paddingStart,
                            viewPager.paddingTop,
                            viewPager.paddingEnd,
                            DeviceUtils.dpToPx(h.toFloat())
                        )
                    }
                )
            )
        }
    }

    override fun setUpViews() {
        with(viewModel) {
            // All three observers use viewLifecycleOwner, so they stop when the view is destroyed;
            // the hub state goes through EmptyStateMapper before reaching its observer.
            collectionsViewModel.collectionsState.observe(viewLifecycleOwner, PagerSyncLambda(this@MultipleRssHomeFragment))

            hubState.map(EmptyStateMapper(this))
                .observe(viewLifecycleOwner, FlagLambda(this@MultipleRssHomeFragment))

            navigationEvents.observe(viewLifecycleOwner, StateLambda(this@MultipleRssHomeFragment))
        }
    }

    override fun onContentImageBound(type: ItemType, view: ImageView) {
    }

    override fun onContentLabelBound(
        type: ItemType,
        view: TextView,
        city: String?,
        date: Date?
    ) {
    }

    override fun onRefreshChanged(isRefreshing: Boolean) {
    }

    override fun reloadPage() {
        // Shows the page controller's default authorization through the dialog router.
        pageController.showAuthorizationDefault(dialogRouter)
    }

    override fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {
    }

    override fun onSectionSelected(section: HomeFeedSection) {
    }

    override fun onArticleOpened(article: Article) {
    }

    override fun onArticleDownloaded(article: Article) {
    }

    override fun onArticleShared(article: Article) {
    }

    override fun onArticleMenuClicked(view: View?, mArticle: Article) {
    }

    override fun onArticleTagged(article: Article, qualitifierName: String?) {
    }

    override fun onArticleSaved(article: Article) {
    }

    override fun onArticleAction(article: Article, comment: Comment?) {
    }

    override fun onPageLoaded() {
    }

    override fun onPageReset() {
    }

    override fun onPageSetAnchored(pageSet: PageSet, anchor: View) {
    }

    companion object {
        /**
         * The pager position that onNavigateUp returns to.
         */
        const val INITIAL_PAGE = 0
    }
}
