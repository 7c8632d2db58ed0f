/*
 * Shows the articles of one bookmark collection in a RecyclerView, styled either as a grid with a
 * header row (when DeviceUtils.isNewLayout() is true) or as the older titled list. onViewCreated
 * binds the header views and styles the toolbar for the chosen layout. It then subscribes to four
 * event types and, when a "profile" argument and a current service exist, builds the feed for the
 * selected collection or the "all" one. loadCollection later replaces that feed with another
 * collection's, and updateEmptyState switches between the placeholder and the list from the
 * adapter's current items. Both paths create the adapter through createAdapter before
 * setupGridLayout, which reads flowAdapter.
 */
package app.feed

import app.comments2.ArticleAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.article3.ArticleOrigin
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import ui.decoration.DrawableDividerDecoration
import dimens.DeviceUtils
import app.events.ArticleEvent
import app.events.ArticleIdEvent
import feed.ArticleListLoader
import feed.CollectionFeedLoader
import app.grid.SpanSizeLookupFactory
import app.articles.preview.BookmarksAdapter
import app.articles.preview.HomeFeedAdapter
import reactive.ValueRelay
import app.reading.ReadingEndEvent
import app.reading.ReadingEvent
import io.reactivex.android.schedulers.AndroidSchedulers as MainScheduler
import app.gallery.ServiceCursorHelper
import androidx.core.content.ContextCompat as ColorResources

class BookmarksFragment : FlowFragment() {
    lateinit var mBookmarksSection: TextView
    lateinit var mToolbarToc: ImageView
    lateinit var mToolbarSearch: ImageView
    lateinit var mToolbarTitle: TextView
    /**
     * Reported as the current mode and passed as the article origin to every adapter this fragment
     * builds.
     */
    val bookmarksCategory = ArticleOrigin.Bookmarks

    override fun getCurrentMode(): ArticleOrigin? = bookmarksCategory
    /**
     * Read once at construction; decides grid versus list styling in every method below.
     */
    val isNewLayout: Boolean = DeviceUtils.isNewLayout()
    lateinit var mCategoryHeaderHolder: View


    fun createAdapter(loader: ArticleListLoader): ArticleAdapter {
        // The inner adapter uses the same layout check as isNewLayout, so the grid-style item
        // adapter only appears with the grid layout.
        val adapter = if (DeviceUtils.isNewLayout()) BookmarksAdapter() else HomeFeedAdapter()
        val listener = articleListener()

        return ArticleAdapter(
            loader,
            adapter,
            listener,
            readerState().pdfDocumentController,
            readerState().readingSession,
            bookmarksCategory,
            true,
            Runnable { flowAdapter?.refresh(false) },
            null,
            null
        )
    }


    fun loadCollection(service: Service, language: String, collection: Collection?) {
        // Each call builds a new loader and adapter and drops the previous ones; the two false
        // flags are passed through unchanged.
        flowAdapter = createAdapter(CollectionFeedLoader(service, language, collection, false, false))
        recyclerView?.adapter = flowAdapter

        if(isNewLayout){

            // Must run after flowAdapter is assigned above, because setupGridLayout dereferences
            // flowAdapter with !! and would throw on null.
            setupGridLayout()
            if(collection?.id == "all"){
                mToolbarTitle.text = toolbarBackButton().resources.getString(R.string.bookmarks)
                mToolbarTitle.setPadding(0,0,0,0)
                mBookmarksSection.text = toolbarBackButton().resources.getString(R.string.bookmarks_view_all_bookmarks)
                mBookmarksSection.visibility = View.VISIBLE
            } else {
                mToolbarTitle.text = collection?.name?:""
                // In this branch the title is indented by 38 dp and the section label is hidden,
                // whereas the "all" collection resets the padding to zero; a null collection gets
                // an empty title here.
                mToolbarTitle.setPadding(DeviceUtils.dpToPx(38),0,0,0)
                mBookmarksSection.visibility = View.GONE
            }
        } else {
            setTitle(
                when {
                    // A collection's own name is used only if its id is non-empty and not "all";
                    // for example, id "all" or a null collection falls back to the generic
                    // bookmarks string.
                    collection != null && !collection.id.isNullOrEmpty() && collection.id != "all" -> collection.name!!
                    else -> toolbarBackButton().resources.getString(R.string.bookmarks)
                }
            )
        }
        // The back button is shown for any non-null collection other than "all", overriding the
        // visibility set from arguments in onViewCreated.
        toolbarBackButton().visibility = if (collection != null && collection.id != "all") View.VISIBLE else View.GONE
    }

    fun setupGridLayout() {
        val value = TypedValue()
        // Passing true resolves resource references, so value.data holds the integer column count,
        // which serves as both the grid's span count and the lookup's total.
        resources.getValue(R.integer.rss_column_count, value, true)

        val gridLayoutManager = GridLayoutManager(context, value.data)
        gridLayoutManager.spanSizeLookup =
            SpanSizeLookupFactory.create(
                isNewLayout,
                flowAdapter!!,
                value.data
            )
        recyclerView?.layoutManager = gridLayoutManager
    }

    fun updateEmptyState() {
        // The list counts as empty when it only holds items of view types 12 and 6
        val isEmpty = (0 until flowAdapter!!.items.size).all { position ->
            when (flowAdapter!!.getItemViewType(position)) {
                12, 6 -> true
                else -> false
            }
        }

        val placeholderMessage: TextView = requireView().findViewById(R.id.tv_empty_data_placeholder)
        placeholderMessage.setText(R.string.bookmarks_view_empty)
        val icon: Drawable? = ColorResources.getDrawable(requireContext(), R.drawable.ic_download_cloud_grey)
        // setCompoundDrawables draws using the drawable's own bounds, so without this 120 by 120
        // pixel box the icon would not be sized.
        icon?.setBounds(0, 0, 120, 120)
        placeholderMessage.setCompoundDrawables(null, icon, null, null)
        placeholderMessage.setTextColor(ColorResources.getColor(this.requireContext(), R.color.colorTextSecondary))
        placeholderMessage.visibility = if (isEmpty) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.flPlaceholderContainer)?.visibility = if (isEmpty) View.VISIBLE else View.GONE

        // False when the feed source is not a CollectionFeedLoader or its collection is null.
        val isAllBookmarks = (flowAdapter?.feedSource as? CollectionFeedLoader)?.collection?.id == "all"
        if (isAllBookmarks) {
            // For "all", the section label appears only when there is content; other collections
            // never show it.
            mBookmarksSection.visibility = if (isEmpty) View.GONE else View.VISIBLE
        } else {
            mBookmarksSection.visibility = View.GONE
        }

        recyclerView?.visibility = if (isEmpty) View.GONE else View.VISIBLE
        // The TOC button is disabled only when viewing "all" with nothing in it; for example, an
        // empty non-"all" collection keeps it enabled.
        mToolbarToc.isEnabled = !isAllBookmarks or !isEmpty
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.article_flow_bookmarks_fragment, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        mBookmarksSection = view.findViewById(R.id.tv_bookmark_section)
        mToolbarSearch = view.findViewById(R.id.search)

        mToolbarSearch.setOnClickListener(NavigationClickListener(this))

        mToolbarTitle = view.findViewById(R.id.tv_title)
        mCategoryHeaderHolder = view.findViewById(R.id.category_header_holder)
        // Initial back button visibility comes from arguments; loadCollection recomputes it from
        // the collection.
        toolbarBackButton().visibility = if (args.getBoolean("hasBackNavigation")) View.VISIBLE else View.GONE
        mToolbarToc = view.findViewById<ImageView>(R.id.toolbar_menu_toc)
        if (isNewLayout){
            val collapsingToolbar = view.findViewById<CollapsingToolbarLayout>(R.id.article_flow_collapsing_toolbar_layout)
            val abl_params = collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
            setTitle(null)

            // With no scroll flags, the collapsing toolbar stays fixed instead of scrolling off
            // with the list.
            abl_params.scrollFlags = 0
            toolbarDivider.visibility = View.VISIBLE
            mCategoryHeaderHolder.visibility = View.VISIBLE
            recyclerView?.addItemDecoration(DrawableDividerDecoration(view.context))
            collapsingToolbar.setContentScrim(null)
            collapsingToolbar.setStatusBarScrim(null)
            mToolbarSearch.visibility = View.VISIBLE
            mBookmarksSection.visibility = View.VISIBLE

        } else {
            setTitle(toolbarBackButton().resources.getString(R.string.bookmarks))
            mToolbarSearch.visibility = View.VISIBLE
            mBookmarksSection.visibility = View.GONE
            toolbarDivider.visibility = View.VISIBLE
            mToolbarToc.visibility = View.VISIBLE
        }

        // Centres the content layout inside its LinearLayout parent.
        val contentLayoutParams = contentLayout.layoutParams as LinearLayout.LayoutParams
        contentLayoutParams.gravity = Gravity.CENTER
        contentLayout.layoutParams = contentLayoutParams

        recyclerView?.apply {
            val params = layoutParams
            if (params is ViewGroup.MarginLayoutParams) {
                // Zeroes any margins from the layout; requestLayout makes the change take effect.
                params.setMargins(0, 0, 0, 0)
                requestLayout()
            }
        }

        loadingView.visibility = View.GONE

        // Each subscription takes only one event class from the shared relay and delivers it on
        // the main thread, because the handlers are given this fragment; all four are collected in
        // subscription.
        subscription.add(
            ValueRelay.DEFAULT
                .flowOf(ArticleIdEvent::class.java)
                .observeOn(MainScheduler.mainThread())
                .subscribe(LambdaConsumer(0, ReadingEventHandler(this)))
        )
        subscription.add(
            ValueRelay.DEFAULT
                .flowOf(ArticleEvent::class.java)
                .observeOn(MainScheduler.mainThread())
                .subscribe(LambdaConsumer(0, BookmarkEventHandler(this)))
        )
        subscription.add(
            ValueRelay.DEFAULT
                .flowOf(ReadingEvent::class.java)
                .observeOn(MainScheduler.mainThread())
                .subscribe(LambdaConsumer(0, CollectionEventHandler(this)))
        )
        subscription.add(
            ValueRelay.DEFAULT
                .flowOf(ReadingEndEvent::class.java)
                .observeOn(MainScheduler.mainThread())
                .subscribe(LambdaConsumer(0, StatusEventHandler(this)))
        )

        args.getString("profile")?.let { profile ->
            val service = ServiceCursorHelper.currentService()?: return
            val selectedCollection = args.getParcelable<Collection>("selected_collection")
            val collections = args.getParcelableArrayList<Collection>("collections")?: emptyList()
            // An explicitly selected collection wins; otherwise the one with id "all" is used, and
            // if neither exists the collection is null.
            val collection = selectedCollection?: collections.firstOrNull { it.id == "all" }

            toolbarBackButton().setOnClickListener (ServiceProfileClickListener(this, service, profile, collection))

            flowAdapter = createAdapter(CollectionFeedLoader(service, profile, collection, false, false))
            recyclerView?.adapter = flowAdapter

            // With a null collection the adapter is still set, but no grid layout manager is
            // installed and the header keeps its onViewCreated state.
            if(collection != null){
                if (isNewLayout){
                    setupGridLayout()
                    if(collection.id == "all") {
                        mToolbarTitle.text = toolbarBackButton().resources.getString(R.string.bookmarks)
                        mToolbarTitle.setPadding(0,0,0,0)
                        mBookmarksSection.text = toolbarBackButton().resources.getString(R.string.bookmarks_view_all_bookmarks)
                        mBookmarksSection.visibility = View.VISIBLE
                    } else {
                        mToolbarTitle.text = collection.name
                        mToolbarTitle.setPadding(DeviceUtils.dpToPx(38),0,0,0)
                        mBookmarksSection.visibility = View.GONE
                    }
                }
            }

            // One listener instance serves both the section label and the TOC button, so both open
            // the same action.
            val listener = ProfileDialogClickListener(this, service, profile)
            mBookmarksSection.setOnClickListener(listener)
            mToolbarToc.setOnClickListener(listener)

        }
    }

    fun matchesCollectionFilter(
        collections: Collection?,
        allowedIds: Set<String>
    ): Boolean {
        if (collections == null) return false
        // For example, allowed {"a"} matches ids "a" and "all", while an empty set matches
        // nothing, not even "all"; a null collection never matches.
        return (collections.id in allowedIds || (allowedIds.isNotEmpty() && collections.id == "all"))
    }


    companion object {

        const val INITIAL_VALUE: Int = 0
    }
}
