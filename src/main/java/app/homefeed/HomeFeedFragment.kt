/*
 * Shows the top-news article feed in a pull-to-refresh RecyclerView under a collapsing app-bar
 * toolbar. onCreate installs the view-model factory and reads any saved scroll state. onCreateView
 * inflates the layout, checks that each required child view exists, and stores the root in
 * binding. onViewCreated wires the refresh listener, launches coroutines that collect the view
 * model's state and effects, and builds the feed adapter. onSaveInstanceState records the first
 * visible row, its article's preferredName and its pixel offset. binding is non-null only between
 * onCreateView and onDestroyView.
 */
package app.homefeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pdf.PdfDocumentController
import app.article3.ArticleOrigin
import app.comments2.CommentListAdapter
import app.menu.StorageItem
import app.pagepreview.LayoutSize
import app.support.ViewUtils
import app.article2.Article
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.search.SearchView
import com.evsanor.pressreader.android.view.RecyclerViewEx
import com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx
import feed.IssueRepository
import globals.AppComponent
import kotlinx.coroutines.launch
import views.CoordinatorViewHolder
import views.SwipeRefreshHolder

/**
 * The class is open, but most lifecycle overrides are final. Subclasses can override onDestroyView
 * and add members, but cannot replace onCreate, onCreateView, onViewCreated or
 * onSaveInstanceState.
 */
public open class HomeFeedFragment : FlowFragment() {
    /**
     * Assigned in onCreateView and cleared in onDestroyView, so the fragment holds no reference to
     * a destroyed view hierarchy. Code that may run outside that window must use ?. on it, as
     * onViewCreated does.
     */
    var binding: CoordinatorViewHolder? = null

    /**
     * Must be assigned, which onCreate does, before viewModel is first read. The viewModels lambda
     * reads this field on first access, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    public lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Fixed to TopNews. It is both what getCurrentMode reports and the mode handed to the feed
     * adapter, so the two always agree.
     */
    val feedMode: ArticleOrigin = ArticleOrigin.TopNews

    /**
     * Created lazily on first access through the viewModelProvider factory, and scoped to this
     * fragment rather than to its view.
     */
    public val viewModel: HomeViewModel by viewModels { viewModelProvider }

    /**
     * Scroll fields default to -1, "" and 0 when there is no saved state; onCreate overwrites them
     * from the Bundle.
     */
    private var scrollPosition: Int = -1
    private var scrollArticleId: String? = ""
    private var scrollOffset: Int = 0

    /**
     * Read once, on first access. It is null when the fragment has no arguments or the key was not
     * put. The value goes into the IssueRepository built by setupAdapter.
     */
    private val injectArticleId: String? by lazy {
        arguments?.getString(KEY_INJECT_ARTICLE_ID)
    }

    public final override fun createMenuItems(): ArrayList<StorageItem> {
        val items = super.createMenuItems()
        // makes sure the view model is created
        viewModel
        return items
    }

    public final override fun getCurrentMode(): ArticleOrigin? = feedMode

    /**
     * Builds a fresh IssueRepository and adapter each time it runs, replacing any previous adapter
     * on recyclerView. The reload Runnable lets the adapter trigger reloadAll on this fragment.
     */
    public fun setupAdapter() {
        val issueRepository = IssueRepository(injectArticleId)
        feedAdapter = Companion.createFeedAdapter(issueRepository, FeedItemHolder(articleListener()), getFlowController().articleActionHandler, getFlowController().layoutManager, feedMode, Runnable { reloadAll() })
        recyclerView?.adapter = getListAdapter()
        // 0 is View.OVER_SCROLL_ALWAYS.
        recyclerView?.overScrollMode = 0
        ViewUtils.bindRecycler(getRecyclerContainer())
    }

    public final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory must be in place before anything touches viewModel, including
        // createMenuItems.
        AppComponent.component.viewModelFactoryProvider.get().let { viewModelProvider = it }
        // savedInstanceState is null on first creation. Keys absent from a non-null Bundle yield 0
        // from getInt and null from getString. For example, a state saved while the layout manager
        // was null gives position 0, id null and offset 0.
        if (savedInstanceState != null) {
            scrollPosition = savedInstanceState.getInt(HOME_FEED_SCROLL_POSITION)
            scrollArticleId = savedInstanceState.getString(HOME_FEED_SCROLL_ARTICLE_ID)
            scrollOffset = savedInstanceState.getInt(HOME_FEED_SCROLL_OFFSET)
        }
    }

    public final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view. The cast
        // throws ClassCastException if the layout's root is not a CoordinatorLayout.
        val homeFeedFragment = inflater.inflate(R.layout.article_flow_home_feed_fragment, container, false)
        homeFeedFragment as CoordinatorLayout
        // Each lookup fails fast with a NullPointerException naming the missing resource, so a
        // layout missing a view crashes at inflation rather than later. Only the swipe layout and
        // the app bar are kept; the remaining lookups serve purely as presence checks.
        val articleFlowPullableRecyclerView =
                homeFeedFragment.findViewById<SwipeRefreshLayoutEx>(R.id.article_flow_pullable_recycler_view) ?:
                throw NullPointerException("Missing required view with ID: ${homeFeedFragment.getResources().getResourceName(R.id.article_flow_pullable_recycler_view)}")
        // The list is searched for inside the swipe layout, not from the root.
        articleFlowPullableRecyclerView.findViewById<RecyclerViewEx>(R.id.list) ?:
                throw NullPointerException("Missing required view with ID: ${homeFeedFragment.getResources().getResourceName(R.id.list)}")

        val holder = SwipeRefreshHolder(articleFlowPullableRecyclerView, articleFlowPullableRecyclerView)
        val articleFlowToolbar =
                homeFeedFragment.findViewById<AppBarLayout>(R.id.article_flow_toolbar) ?:
                throw NullPointerException("Missing required view with ID: ${homeFeedFragment.getResources().getResourceName(R.id.article_flow_toolbar)}")
        // The toolbar checks from here on are scoped to the AppBarLayout subtree. A view with one
        // of these IDs elsewhere in the root would not satisfy them.
        articleFlowToolbar.findViewById<CollapsingToolbarLayout>(R.id.article_flow_collapsing_toolbar_layout) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.article_flow_collapsing_toolbar_layout)}")
        articleFlowToolbar.findViewById<LinearLayout>(R.id.article_flow_expanded_toolbar) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.article_flow_expanded_toolbar)}")
        articleFlowToolbar.findViewById<SearchView>(R.id.articleFlowSearchView) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.articleFlowSearchView)}")
        articleFlowToolbar.findViewById<ConstraintLayout>(R.id.category_header_holder) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.category_header_holder)}")
        articleFlowToolbar.findViewById<ImageView>(R.id.change_cover) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.change_cover)}")
        articleFlowToolbar.findViewById<Button>(R.id.follow_button) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.follow_button)}")
        articleFlowToolbar.findViewById<ImageView>(R.id.homeIcon) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.homeIcon)}")
        articleFlowToolbar.findViewById<RelativeLayout>(R.id.homeIcon_container) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.homeIcon_container)}")
        articleFlowToolbar.findViewById<ImageView>(R.id.homefeed_logo) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.homefeed_logo)}")
        articleFlowToolbar.findViewById<LinearLayout>(R.id.icons) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.icons)}")
        articleFlowToolbar.findViewById<LinearLayout>(R.id.iconsWithSearch) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.iconsWithSearch)}")
        articleFlowToolbar.findViewById<TextView>(R.id.interest_title) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.interest_title)}")
        articleFlowToolbar.findViewById<FrameLayout>(R.id.interest_title_container) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.interest_title_container)}")
        articleFlowToolbar.findViewById<ImageView>(R.id.iv_icon) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.iv_icon)}")
        articleFlowToolbar.findViewById<ImageView>(R.id.menu) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.menu)}")
        articleFlowToolbar.findViewById<ProgressBar>(R.id.progress) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.progress)}")
        articleFlowToolbar.findViewById<ImageView>(R.id.search) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.search)}")
        articleFlowToolbar.findViewById<TextView>(R.id.title_current_position) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.title_current_position)}")
        articleFlowToolbar.findViewById<LinearLayout>(R.id.title_holder) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.title_holder)}")
        articleFlowToolbar.findViewById<Toolbar>(R.id.toolbar) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.toolbar)}")
        articleFlowToolbar.findViewById<RelativeLayout>(R.id.toolbarBackgroundView) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.toolbarBackgroundView)}")
        articleFlowToolbar.findViewById<View>(R.id.toolbar_extender) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.toolbar_extender)}")
        articleFlowToolbar.findViewById<ImageView>(R.id.toolbar_menu_toc) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.toolbar_menu_toc)}")
        articleFlowToolbar.findViewById<TextView>(R.id.toolbar_spinner) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.toolbar_spinner)}")
        articleFlowToolbar.findViewById<ImageView>(R.id.toolbar_spinner_masthead) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.toolbar_spinner_masthead)}")
        articleFlowToolbar.findViewById<TextView>(R.id.toolbar_text) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.toolbar_text)}")
        articleFlowToolbar.findViewById<ImageView>(R.id.toolbar_toc) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.toolbar_toc)}")
        articleFlowToolbar.findViewById<TextView>(R.id.tv_bookmark_section) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.tv_bookmark_section)}")
        articleFlowToolbar.findViewById<TextView>(R.id.tv_subtitle) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.tv_subtitle)}")
        articleFlowToolbar.findViewById<TextView>(R.id.tv_title) ?:
                throw NullPointerException("Missing required view with ID: ${articleFlowToolbar.getResources().getResourceName(R.id.tv_title)}")

        // These two views are searched from the root, since they sit outside the app bar.
        homeFeedFragment.findViewById<RelativeLayout>(R.id.search_tint_parent) ?:
                throw NullPointerException("Missing required view with ID: ${homeFeedFragment.getResources().getResourceName(R.id.search_tint_parent)}")
        homeFeedFragment.findViewById<TextView>(R.id.tv_empty_data_placeholder) ?:
                throw NullPointerException("Missing required view with ID: ${homeFeedFragment.getResources().getResourceName(R.id.tv_empty_data_placeholder)}")

        // onViewCreated later reads the holder back through binding?.holder?.pullLayout.
        binding = CoordinatorViewHolder(homeFeedFragment, holder, homeFeedFragment)
        return homeFeedFragment
    }

    public override fun onDestroyView() {
        // super runs first; binding is then dropped so the destroyed views can be collected while
        // the fragment instance lives on.
        super.onDestroyView()
        binding = null
    }

    public final override fun onSaveInstanceState(outState: Bundle) {
        // The nullable cast yields null when recyclerView or its layout manager is null. It throws
        // ClassCastException if the manager is some other type. When it is null, no scroll keys
        // are written.
        val layoutManager: LinearLayoutManager? = recyclerView?.layoutManager as LinearLayoutManager?
        val bundle = outState.apply {
            if (layoutManager != null) {
                // Returns RecyclerView.NO_POSITION (-1) when no item is visible, for example when
                // the list is empty.
                val position = layoutManager.findFirstVisibleItemPosition()
                val topItem: Article? = if (position != RecyclerView.NO_POSITION) getListAdapter().getItem(position) else null
                // preferredName serves as the article id. An empty string is stored when no top
                // item exists.
                val articleId: String? = if (topItem != null) topItem.preferredName else ""
                // The position is stored even when it is -1. The offset is the first visible
                // view's top relative to the RecyclerView, negative when the row is partly
                // scrolled off: top -40 means 40 px are hidden. The offset key is written only
                // when that view is found, so it can be absent.
                putInt(HOME_FEED_SCROLL_POSITION, position)
                putString(HOME_FEED_SCROLL_ARTICLE_ID, articleId)

                (if (position != RecyclerView.NO_POSITION) layoutManager.findViewByPosition(position) else null)?.let { view ->
                    putInt(HOME_FEED_SCROLL_OFFSET, view.top)
                }
            }
        }

        // apply returns its receiver, so bundle is outState itself with the scroll keys already
        // added.
        super.onSaveInstanceState(bundle)
    }

    public final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getSearchView().setIconifiedByDefault(false)
        ViewUtils.bindToolbar(getToolbarContainer())
        getSearchView().setIconifiedByDefault(false)

        // The refresh listener receives both the pull layout and this fragment. Nothing is wired
        // if binding or its pull layout is null.
        val holder = binding?.holder
        holder?.pullLayout?.let { pullLayout ->
            pullLayout.setOnRefreshListener(RefreshListener(pullLayout, this))
        }
        // The state and effects streams are read once per view and collected on the view
        // lifecycle's scope. Their coroutines are cancelled when the view is destroyed, not when
        // the fragment is, and a recreated view launches new ones.
        val viewModelState = viewModel.state
        val viewEvent = viewModel.effects
        viewLifecycleOwner.let {
            it.lifecycleScope.launch(block = HomeFeedCollector(it, viewModelState, null, this))
            it.lifecycleScope.launch(block = StateCollector(it, viewEvent, null, this))
        }

        // lifecycleScope dispatches on Dispatchers.Main.immediate, so each collector has already
        // run up to its first suspension before this adapter is created.
        setupAdapter()

        // When inline search is off, the search text can neither take focus nor open the keyboard.
        // Touches on it are routed to NavigationTouchListener with this fragment instead.
        if (!viewModel.appConfig.searchSettings.inlineSearchEnabled) {
            getSearchView().textView.apply {
                isFocusable = false
                isFocusableInTouchMode = false
                setOnTouchListener(NavigationTouchListener(this@HomeFeedFragment))
            }
        }
    }

    /**
     * The class-name prefix keeps these keys apart from other entries in the shared Bundle.
     */
    public companion object {
        private const val HOME_FEED_SCROLL_POSITION =
            "HomeFeedFragment.Home_feed_scroll_position"
        private const val HOME_FEED_SCROLL_ARTICLE_ID =
            "HomeFeedFragment.Home_feed_scroll_article_id"
        private const val HOME_FEED_SCROLL_OFFSET =
            "HomeFeedFragment.Home_feed_scroll_offset"
        /**
         * Callers put the article id into the fragment's arguments under this key; injectArticleId
         * reads it back.
         */
        public const val KEY_INJECT_ARTICLE_ID: String = "HomeFeedFragment.inject_article_id"
        public const val DEFAULT_POSITION: Int = 0

        /**
         * Forwards its arguments, in the same order, straight to the CommentListAdapter
         * constructor. setupAdapter is its caller here.
         */
        public fun createFeedAdapter(
            provider: IssueRepository,
            listener: FeedItemHolder,
            articleActionHandler: PdfDocumentController?,
            layoutManager: LayoutSize,
            mode: ArticleOrigin,
            reloadRunnable: Runnable?
        ): CommentListAdapter = CommentListAdapter(provider, listener, articleActionHandler, layoutManager, mode, reloadRunnable)
    }
}
