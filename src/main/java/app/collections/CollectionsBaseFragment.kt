/*
 * Shows one collection's articles in a RecyclerView grid under a toolbar that slides away on
 * scroll and shifts colour. onCreateView gets a CollectionsViewModel, seeds it from the fragment
 * arguments, and sends three LiveData streams through FunctionObserver wrappers to
 * CollectionsLoader, CollectionsResourceHandler and CollectionTitleUpdater. Those handlers write
 * back into the fragment's public fields. The adapter and the collectionPages feed are built by
 * the loader and are not cleared in onDestroyView, while the view references are. Article events
 * from the global relay and read-later saves come back through refreshArticle and the page
 * controller.
 */
package app.collections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import feed.ArticleListLoader
import feed.BookmarksFeed
import app.activity.CollectionList
import app.activity.Comment
import app.activity.CollectionItem
import app.activity.isReadLaterEnabled
import app.activity.saveToReadLater
import android.animation.ArgbEvaluator
import app.articledetails.BaseController
import app.article2.Article
import app.article3.ArticleOrigin
import app.articles.preview.BaseViewHolder
import app.collections2.CollectionsViewModel
import app.comments2.ArticleAdapter as BaseArticleAdapter
import app.di.AppContext
import util.ColorUtils
import app.core.Resource
import app.events.ArticleEvent
import app.di3.AppInitializer
import app.items.ArticleItemHolder
import app.mylibrary.OpenIssueController
import app.mylibrary.OpenNewspaperHelper
import app.context.NavigationBarController
import app.pagepreview.LayoutSize
import app.support.getTopScrollFraction
import app.support.resolveColor
import app.view.setupRootView
import dimens.DeviceUtils
import pelridor.ArticleListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import reactive.ValueRelay
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.nationalpost.android.R

import kotlin.jvm.internal.FunctionAdapter
import kotlin.math.abs
import kotlin.math.min

open class CollectionsBaseFragment : BaseController(), ArticleListener {

    /**
     * Assigned only when AppInitializer has an app component; if it does not, reading it when the
     * ViewModelProvider is built throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * These view fields are set in onCreateView and nulled in onDestroyView, so any handler that
     * runs later must use them through safe calls.
     */
    var toolbar: Toolbar? = null
    var loadingStatusView: LoadingStatusView? = null
    var recyclerView: RecyclerView? = null
    /**
     * Filled by CollectionsLoader on the first successful collection state and reused after that,
     * so one feed and adapter serve every later load.
     */
    var adapter: ArticleAdapter? = null

    /**
     * Read when the fragment is constructed; the !! throws if no current AppContext exists at that
     * point.
     */
    val settings = AppContext.current()!!.appConfiguration
    val isTablet = DeviceUtils.isTablet()

    /**
     * The feed behind the adapter, passed on when an article opens; it stays null until the loader
     * has handled a Success.
     */
    var collectionPages: BookmarksFeed? = null

    lateinit var viewModel: CollectionsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppInitializer.instance?.appComponent?.let {
            viewModelFactory = it.viewModelFactoryProvider.get()
        }
        val root = inflater.inflate(R.layout.fragment_collection, container, false)

        // Scoped to this fragment's own ViewModelStore, so the state belongs to this fragment
        // instance and not to its activity.
        viewModel = ViewModelProvider(viewModelStore, viewModelFactory).get(CollectionsViewModel::class.java)
        // With no "COLLECTION" argument, a bare collection with id "latest-news" is used, so init
        // always gets a non-null collection.
        val collection: Collection = args.getParcelable<Collection>("COLLECTION") ?: Collection().apply {
            id = "latest-news"
        }
        val collectionProfileId = args.getString("COLLECTION_PROFILE_ID")
        val cid = args.getString("CID")

        viewModel.init(collection, cid, collectionProfileId)

        // Each stream goes to a plain function object; FunctionObserver turns it into an Observer
        // tied to the view lifecycle, so updates stop when the view is destroyed.
        viewModel.collectionState.observe(viewLifecycleOwner, FunctionObserver(CollectionsLoader(this)))
        viewModel.collectionsState.observe(viewLifecycleOwner, FunctionObserver(CollectionsResourceHandler(this)))
        viewModel.catalogState.observe(viewLifecycleOwner, FunctionObserver(CollectionTitleUpdater(this)))

        toolbar = root.findViewById(R.id.collection_toolbar)
        loadingStatusView = root.findViewById(R.id.collection_loading_status_view)
        recyclerView = root.findViewById(R.id.collection_recycler_view)

        if (toolbar != null) {
           // The title is the text after the last '/' of the collection name, e.g. "World/Europe"
           // gives "Europe", a name with no slash is used whole, and a null name leaves the title
           // empty.
           val bundle = viewModel.selectedCollection?.let { collection ->
               collection.name?.let { groupName ->
                   groupName.substringAfterLast('/', groupName)
               }
           }

            toolbar!!.findViewById<TextView>(R.id.toolbar_title).text = bundle

            // The two checks are exact opposites, so exactly one of the text title and the logo is
            // visible.
            toolbar!!.findViewById<View>(R.id.toolbar_title).visibility = if (!CollectionsViewModel.isPremium()) View.VISIBLE else View.GONE
            toolbar!!.findViewById<View>(R.id.collection_logo).visibility = if (CollectionsViewModel.isPremium()) View.VISIBLE else View.GONE

            toolbar!!.findViewById<View>(R.id.collection_back).setOnClickListener(MenuClickListener(0, this))
        }

        loadingStatusView?.button?.setOnClickListener(ActionClickListener(0, this))

        toolbar?.findViewById<ImageView>(R.id.collection_menu)?.setOnClickListener(this::onCollectionMenuClick)

        root.findViewById<View>(R.id.root).setupRootView()

        // Events are moved to the main thread because refreshArticle touches the adapter and the
        // RecyclerView.
        subscription.add(
                ValueRelay.DEFAULT.flowOf(ArticleEvent::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { refreshArticle(it.article) }
        )

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        OpenNewspaperHelper.cancelAll()
        toolbar = null
        loadingStatusView = null
        recyclerView = null
    }

    override fun onNavigateUp() {
        recyclerView?.let {
            // Past five view heights of offset the list jumps to the top, otherwise it animates;
            // with a 1000 px tall list, an offset of 6000 px jumps and 3000 px scrolls smoothly.
            if (it.computeVerticalScrollOffset() > it.height * 5) {
                it.scrollToPosition(0)
            } else {
                it.smoothScrollToPosition(0)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the HOME button is marked again after returning from any other
        // screen.
        navController.setActiveButton(this, NavigationBarController.NavigationButton.HOME)
    }

    override fun onArticleUpdated(article: Article) {
    }

    override fun openNewspaper(newspaperInfo: NewspaperInfo) {
        OpenNewspaperHelper.openDownloaded(activityAsBase, newspaperInfo, null)
    }

    override fun openArticleDetails(article: Article) {
        pageController.openArticleView(activityAsMain?.router, article)
    }

    override fun changeLanguage() {
    }

    override fun onRefresh() {
    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun openArticle(article: Article) {
        // collectionPages is null here if the loader has not yet handled a Success.
        pageController.openArticleWithOptions(activityAsMain?.router, null, article, collectionPages)
    }

    override fun onArticleShare(article: Article) {
    }

    override fun onSaveArticle(view: View?, article: Article) {
        val readerService = AppContext.current().serviceManager.currentService()
        // With no current service, or read-later off for it, the user gets the sign-in screen and
        // nothing is saved.
        if (readerService == null || !isReadLaterEnabled(readerService)) {
            pageController.showSignIn(activityAsMain?.router, false, false, null)
        } else {
            // The save is subscribed on the io scheduler; success goes to ArticleRunnable and
            // failure to CollectionsErrorToast, both given the same article.
            saveToReadLater(readerService, article, RetryCollectionsAction(this, article))
                    .subscribeOn(Schedulers.io())
                    .subscribe(ArticleRunnable(this, article), CollectionsErrorToast(this, article))
        }
    }

    override fun onArticleSelected(article: Article, cid: String?) {}

    override fun onSectionClick(section: HomeFeedSection) {}

    override fun onPageSetMenu(pageSet: CollectionItem, anchor: View) {
    }

    override fun openDefaultPage() {
        pageController.showAuthorizationDefault(activityAsMain?.router, null)
    }

    open fun onCollectionMenuClick(view: View) {
        // The bundle is filled only once the collections list is loaded; before that an empty
        // bundle is passed. The list's nextPageToken is stored under the "COLLECTIONS_PROFILE_ID"
        // key.
        val bundle = Bundle().apply {
            viewModel.collectionsState.value?.data?.let {
                putString("COLLECTIONS_CID", viewModel.currentQuery)
                putParcelableArrayList("COLLECTIONS", it)
                putString("COLLECTIONS_PROFILE_ID", it.nextPageToken)
            }
        }

        // The result listener is registered under "collections" before the picker opens. A section
        // opens only when both the selected collection and its profile id come back; cid may be
        // null. The trailing Unit gives the lambda its required return type.
        dialogRouter?.let { router ->
            router.setFragmentResultListener("collections") { _: String, result: Bundle ->
                val cid = result.getString("COLLECTIONS_CID")
                val collection = result.getParcelable<Collection>("SELECTED_COLLECTION")
                val collectionProfileId = result.getString("SELECTED_COLLECTION_PROFILE_ID")

                if (collection != null && collectionProfileId != null) {
                    pageController.openCollectionSection(dialogRouter, cid, collection, collectionProfileId)
                }
                Unit
            }
        }

        pageController.openCollections(dialogRouter, bundle)
    }

    open fun updateCollectionsMenu(collectionsResource: Resource<CollectionList>) {
        val menuButton = toolbar?.findViewById<ImageView>(R.id.collection_menu)
        // The menu button shows only for a Success with a non-empty list; loading, error and empty
        // states hide it. The !! throws if a Success carries null data.
        menuButton?.visibility = if (collectionsResource is Resource.Success && !collectionsResource.data!!.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onArticleAction(article: Article, comment: Comment?) {

    }

    /**
     * A null article refreshes every item. Otherwise only that article's position is refreshed: a
     * visible BaseViewHolder is rebound in place, other holders get notifyItemChanged, and an
     * index outside 0 until items.size, such as a negative one, does nothing.
     */
    fun refreshArticle(article: Article?) {
        adapter?.run {
            if (article != null) {
                val index = indexOfBlock(article)
                if (index in 0 until items.size) {
                    val holder = recyclerView?.findViewHolderForAdapterPosition(index)
                    if (holder is BaseViewHolder) {
                        bindItem(index, holder)
                    } else {
                        notifyItemChanged(index)
                    }
                }
            } else if (items.size > 0) {
                notifyItemRangeChanged(0, items.size)
            }
        }
    }

    /**
     * The loader must not be null, because the !! throws when the adapter is built. load() runs at
     * construction, so creating the adapter starts fetching.
     */
    class ArticleAdapter(
            val isTablet: Boolean,
            listener: CollectionsBaseFragment,
            loader: ArticleListLoader?,
            articlePreviewLayoutManager: LayoutSize
    ) : BaseArticleAdapter(loader!!, ColorUtils.create(isTablet), listener, null, articlePreviewLayoutManager, ArticleOrigin.TopNews, false, null, null, null) {
        init {
            load()
        }

        /**
         * On tablets every item gets span 1, so each one fills a single grid column; phones keep
         * the base adapter's styling.
         */
        override fun applyStyling(result: List<ArticleItemHolder>): List<ArticleItemHolder> {
            if (isTablet) {
                  result.forEach {
                      it.span = 1
                  }
            } else {
                return super.applyStyling(result)
            }

            return result
        }
    }

    /**
     * Moves the toolbar with the list. For example, with height 100 and dy 30 from rest,
     * translationY becomes -30. Scrolling down has no lower bound, so on an upward scroll from
     * -150 with dy -20 it is first clamped to -100 and then set to -80.
     */
    class ToolbarScrollListener(val toolbar: Toolbar) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            fun set(offset: Float) {
                toolbar.translationY = offset
            }

            fun get() = toolbar.translationY

            val height = toolbar.height.toFloat()

            // A positive dy means the content moved up, so the toolbar moves up by the same
            // amount.
            if (dy > 0) {
                set(get() - dy)
            } else {
                // keep hidden if scrolling and toolbars is completely hidden
                if (abs(get()) > height) {
                    set(-height)
                }

                // Only a toolbar that is already partly or fully hidden is moved back; one at rest
                // stays at 0.
                if (toolbar.translationY < 0) {
                    // move the toolbar back into view, never past its resting position
                    set(min(get() - dy, 0f))
                }
            }

            // Compute the background color factor of the toolbar
            val fraction = if (recyclerView.itemAnimator?.isRunning == true) 0f else recyclerView.getTopScrollFraction(toolbar.height)
            // Get colors for evaluation
            val context = recyclerView.context
            // Both colours are resolved again on every scroll callback; a fraction of 0 gives the
            // first colour, which is also used while the item animator runs.
            val from = context.resolveColor(R.color.colorSecondary)
            val to = context.resolveColor(R.color.colorSecondaryVariant)

            // And finally set new evaluated background color
            toolbar.setBackgroundColor(ArgbEvaluator().evaluate(fraction, from, to) as Int)
        }
    }

    /**
     * Wraps a function as a LiveData Observer. equals and hashCode use the wrapped function, so
     * two wrappers around equal functions compare equal to each other and to other FunctionAdapter
     * observers.
     */
    class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

        override fun getFunctionDelegate(): Function<*> = function

        override fun onChanged(value: T) {
            function.invoke(value)
        }

        override fun equals(other: Any?): Boolean {
            return if (other is Observer<*> && other is FunctionAdapter) function == other.functionDelegate else false
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }
}
