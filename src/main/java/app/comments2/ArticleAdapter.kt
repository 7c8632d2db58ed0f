/*
 * Feeds a RecyclerView with rows built from a paged ArticleListLoader. loadPage subscribes to
 * feedSource.load() on an io thread, maps the page through this adapter and delivers the result on
 * the main thread, while a loading row sits at the end of items. Binding a row near the end while
 * started is false posts a request for the next page, and started keeps loads from overlapping
 * until refresh() or showEmptyView clears it. buildItems turns each page into holders by feed type
 * and by whether the grid is used. Grid items that addBlocks hands back are kept in cachedItems
 * and put before the next page, and applyStyling then sets row types and widths.
 */
package app.comments2

import android.util.Pair
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import pdf.PdfDocumentController
import app.adapters.PagingAdapter
import app.catalog.items2.ArticleGroupItem
import app.catalog.items2.ArticleItem
import app.catalog.items2.ListItem
import app.catalog.items2.PublicationItem
import app.catalog.items2.SectionItem
import app.toolbar.MultiActionClickListener
import app.bookmarks.SwitchConsumer
import app.di.AppContext
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import app.torvilin.SwitchFunction
import app.layout.ArticleLayout
import app.articles.preview.BaseViewHolder
import app.articles.preview.BlockViewHolderFactory
import app.articles.preview.ShowMoreViewHolder
import io.reactivex.internal.functions.Functions
import app.items.ArticleGroupHolder
import app.items.ArticleHolder
import app.items.ArticleItemHolder
import app.items.FooterItemHolder
import app.items.LoadingItemHolder
import app.items.LoadingMoreItemHolder
import app.items.PublicationHolder
import app.pagepreview.LayoutSize
import pelridor.ArticleListener
import feed.ArticleListLoader
import feed.CategoryFeed
import feed.IssueArticleList
import feed.SearchArticleList
import logging.Logger2
import io.reactivex.android.schedulers.AndroidSchedulers
import app.comments.DelegatingCallback
import app.article2.Article
import io.reactivex.internal.observers.LambdaObserver
import app.article3.ArticleOrigin
import app.items2.Rule
import app.flow.listeners.DeferredActionRunner
import io.reactivex.subjects.BehaviorSubject
import dimens.DeviceUtils as DisplayUtils
import java.util.LinkedList

open class ArticleAdapter : PagingAdapter<BaseViewHolder> {
    val feedSource: ArticleListLoader
    val viewHolderFactory: BlockViewHolderFactory
    val dataProvider: ArticleListener
    val imageLoader: PdfDocumentController?
    val feedType: ArticleOrigin
    var retryAction: Runnable?
    val refreshAction: Runnable?
    val trackingSource: ListItem?
    var layoutBuilder: ArticleLayout
    var blockResolver: LayoutSize
    /**
     * Grid items held back from the last page; buildItems puts them before the next page's blocks,
     * and clearItems empties them.
     */
    val cachedItems: ArrayList<ListItem> = ArrayList()
    @JvmField
    val items = LinkedList<ArticleItemHolder>()
    /**
     * Holds each page subscription, so that onDetachedFromRecyclerView can cancel loads still
     * running.
     */
    val disposables = CompositeDisposable()
    val pairSubject = BehaviorSubject.create<Pair<Int, Int>>()
    /**
     * Binding a row fewer than this many rows from the end asks for the next page; with 40 rows,
     * binding position 25 gives 15 < 20 and asks.
     */
    var pageSize = 20

    /** The row the list marks as selected; -1 for none. */
    var selectedIndex = -1

    /** Runs once after the next page is applied (a screen's task after its reload). */
    @JvmField var pendingAction: Runnable? = null

    /** While set, notifyChanges() leaves the rows as they are (the load error path sets it). */
    @JvmField var suppressNotify = false

    /** The screen's action when a page fails to load (its refreshAction). */
    val errorAction: Runnable?
        get() = refreshAction

    /** Nothing but the loading row stands yet: the page being loaded is the first. */
    fun isFirstPage(): Boolean = items.size <= 1

    /** A page was applied: the screen's action for a completed load (its retryAction) runs. */
    fun onItemsLoaded() {
        retryAction?.run()
    }

    /** Redraws every row, unless suppressNotify is set. */
    fun notifyChanges() {
        if (!suppressNotify) notifyDataSetChanged()
    }

    /**
     * After a failed load: the loading row goes and the next bind near the end may ask again. It
     * redraws no other row: a redraw binds the rows near the end at once, which asked again at
     * once, and a feed that kept failing (its server down) was asked, and every row (the library's
     * downloads row too) redrawn, without end.
     */
    fun refresh() {
        removeLoadingIfShown()
        started = false
    }

    /**
     * An empty first page with nothing more to load: the loading row gives way to the placeholder
     * row (the screen's empty view, its trackingSource), if it gave one.
     */
    fun showEmptyView(show: Boolean, clear: Boolean) {
        if (clear) clearItems()
        removeLoadingIfShown()
        started = false
        val placeholder = trackingSource
        if (show && placeholder != null) items.add(ArticleItemHolder(placeholder))
        notifyDataSetChanged()
    }

    /**
     * Short form: it uses a new BlockViewHolderFactory and loads at once, with no refreshAction or
     * trackingSource, so errorAction is null and showEmptyView adds no placeholder.
     */
    constructor(feedSource: ArticleListLoader, dataActionHandler: ArticleListener, imageLoaderHandler: PdfDocumentController?, blockDisplay: LayoutSize, feedType: ArticleOrigin, retryAction: Runnable?) : this(feedSource, BlockViewHolderFactory(), dataActionHandler, imageLoaderHandler, blockDisplay, feedType, true, retryAction, null, null) {
    }

    /**
     * Stores the collaborators, builds the grid layout for the current screen size and
     * orientation, and turns on stable ids, so getItemId must give each row its own id; with
     * loadImmediately the first page is asked for here, which adds the loading row.
     */
    constructor(feedSource: ArticleListLoader, viewHolderFactory: BlockViewHolderFactory, table: ArticleListener, imageLoader: PdfDocumentController?, blockResolver: LayoutSize, feedType: ArticleOrigin, loadImmediately: Boolean, retryAction: Runnable?, refreshAction: Runnable?, trackingSource: ListItem?) {
        this.feedSource = feedSource
        this.viewHolderFactory = viewHolderFactory
        dataProvider = table
        this.imageLoader = imageLoader
        this.blockResolver = blockResolver
        this.feedType = feedType
        this.retryAction = retryAction
        this.refreshAction = refreshAction
        this.trackingSource = trackingSource
        // The layout is built once, from the orientation at construction; a later rotation does
        // not rebuild it here.
        val context = AppContext.instance().context
        layoutBuilder = ArticleLayout(context,
                DisplayUtils.getScreenSize(context),
                context.resources.configuration.orientation)
        setHasStableIds(true)
        if (loadImmediately) {
            load()
        }
    }

    /**
     * Puts a fresh loading row at the end after dropping a trailing loading-more row: an empty
     * list gets the full LoadingItemHolder, a non-empty one a LoadingMoreItemHolder. A failing
     * insert notification is logged and not rethrown.
     */
    fun addLoadingItem() {
        if (hasLoadingItem()) {
            removeLoadingItem()
        }
        if (items.isEmpty()) {
            items.add(LoadingItemHolder(null))
        } else {
            items.add(LoadingMoreItemHolder(null))
        }
        try {
            notifyItemInserted(items.size - 1)
        } catch (e: Exception) {
            Logger2.log(e)
        }
    }

    fun addFooter() {
        if (hasLoadingItem()) {
            removeLoadingItem()
        }
        // A footer is added only while pageSize is negative and the source still has more to load;
        // otherwise the call just drops the loading-more row.
        if (pageSize < 0 && feedSource.isEndReached().not()) {
            items.add(FooterItemHolder(null))
            notifyItemInserted(items.size - 1)
        }
    }

    /**
     * Empties both the rows and the grid carry-over without notifying; callers redraw afterwards.
     */
    open fun clearItems() {
        items.clear()
        cachedItems.clear()
    }

    final override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Turns one page of ListItems into holders along three paths: plain holders, bookmark holders
     * with fitted layouts, or the grid or list path that usesGridLayout picks. preferredName and
     * selectedAttachments are used only on the list path.
     */
    open fun buildItems(preferredName: String?, blocks: List<ListItem>, selectedAttachments: ArrayList<Any>?): ArrayList<ArticleItemHolder> {
        // && binds tighter than ||, so PelriDor feeds, and Bookmarks on phones, get plain holders
        // with no layout work.
        if (feedType == ArticleOrigin.PelriDor || feedType == ArticleOrigin.Bookmarks && DisplayUtils.isTablet().not()) {
            val result = ArrayList<ArticleItemHolder>(blocks.size)
            for (item in blocks) {
                result.add(ArticleItemHolder(item))
            }
            return result
        } else if (feedType == ArticleOrigin.Bookmarks) {
            // Tablet bookmarks: a type 2 ArticleItem gets a fitted layout if it has none and an
            // ArticleHolder of type 2, a non-type-2 PublicationItem a PublicationHolder, and
            // anything else a plain holder.
            val result = ArrayList<ArticleItemHolder>(blocks.size)
            for (item in blocks) {
                if (item.type == 2) {
                    if (item is ArticleItem) {
                        val block = item.article
                        if (block.layout == null) {
                            block.layout = blockResolver.findBestFit(block)
                        }
                        val holder = ArticleHolder(item)
                        holder.type = 2
                        result.add(holder)
                        continue
                    }
                } else if (item is PublicationItem) {
                    result.add(PublicationHolder(item))
                    continue
                }
                result.add(ArticleItemHolder(item))
            }
            return result
        } else {
            val gridMode = usesGridLayout()
            if (gridMode) {
                // Only the loading row stands, so this page is the first.
                val initialLoad = items.size <= 1
                var hasUnreadSectionHeading = false
                // A type 6 item anywhere in the page turns on limitPrimaryItems for every
                // addBlocks call below.
                for (item in blocks) {
                    if (item.type == 6) {
                        hasUnreadSectionHeading = true
                    }
                }
                var preferredCollectionTypes: List<Int>? = null
                // Preferred collection types apply only to the first page of a category feed and
                // are keyed by the current orientation in the section's extras; a missing entry
                // becomes an empty list, which skips the preferred path.
                if (feedSource is CategoryFeed && initialLoad) {
                    val section = feedSource.section
                    val orientation = AppContext.instance().context
                            .resources
                            .configuration
                            .orientation
                    preferredCollectionTypes = section.extras[orientation]
                    if (preferredCollectionTypes == null) {
                        preferredCollectionTypes = ArrayList<Int>()
                    }
                }
                val newCachedItems = ArrayList<ListItem>()
                val input = ArrayList<ListItem>()
                // The carry-over comes first, then the new page; cachedItems is emptied here and
                // refilled from newCachedItems once the walk ends.
                input.addAll(cachedItems)
                input.addAll(blocks)
                cachedItems.clear()
                val limitPrimaryItems = hasUnreadSectionHeading || feedSource is IssueArticleList
                val builder = layoutBuilder
                val result = ArrayList<ArticleItemHolder>()
                var i = 0
                // Each item that is not type 2 becomes a plain row, except type 9, which never
                // gets a row of its own; each run of type 2 and 9 items is laid out as blocks.
                while (i < input.size) {
                    val type = input[i].type
                    if (type != 2) {
                        if (type != 9) {
                            result.add(ArticleItemHolder(input[i]))
                        }
                        i++
                        continue
                    }
                    // find the end of the current run of articles
                    var next = i
                    // next ends just past the run: types [2, 9, 2, 5] walked from i = 0 give next
                    // = 3.
                    while (next < input.size
                            && (input[next].type == 2
                                    || input[next].type == 9)) {
                        next++
                    }
                    var pageSetData: SectionItem? = null
                    // A SectionItem right after the run goes to addBlocks with that run.
                    if (input.size > next && input[next] is SectionItem) {
                        pageSetData = input[next] as SectionItem
                    }
                    // Fills one group per preferred type from the front of a copy of the whole
                    // input, not just this run. A type with no matching rule, or one whose
                    // addItems returns false, ends the groups and lays out all that is left the
                    // default way.
                    if (preferredCollectionTypes != null && !preferredCollectionTypes.isEmpty()) {
                        val initial = LinkedList(input)
                        val size = initial.size
                        val newItems = ArrayList<ArticleItemHolder>()
                        var itemsConsumed = 0
                        run {
                            for (collectionType in preferredCollectionTypes) {
                                val groupItems = ArrayList<ArticleItem>()
                                var block: Rule? = null
                                // Only rule lists under the builder's primaryIndex are searched,
                                // and the first rule of a matching type wins.
                                val layouts = builder.layoutsByIndex[builder.primaryIndex]
                                if (layouts != null) {
                                    for (layout in layouts) {
                                        for (rule in layout.primaryBlocks) {
                                            if (rule.type == collectionType) {
                                                block = rule
                                                break
                                            }
                                        }
                                        if (block != null) {
                                            break
                                        }
                                    }
                                }
                                if (block != null && block.addItems(initial)) {
                                    // Takes up to count() items from the front; a null taken is
                                    // skipped and not counted.
                                    while (groupItems.size < block.count() && !initial.isEmpty()) {
                                        val articlex = initial.pop() as ArticleItem?
                                        if (articlex != null) {
                                            groupItems.add(articlex)
                                            itemsConsumed++
                                        }
                                    }
                                    val group = ArticleGroupItem(collectionType, groupItems)
                                    newItems.add(ArticleGroupHolder(group))
                                    continue
                                }
                                // the preferred layout does not fit: lay out the rest the default way
                                result.addAll(newItems)
                                val leftovers = ArrayList<ListItem>()
                                // Groups already built go in first, then everything left in
                                // initial is laid out with the primary index; its leftovers are
                                // not carried to the next page.
                                builder.addBlocks(result, builder.primaryIndex, ArrayList<ListItem>(initial), leftovers, null, false)
                                // All of input now counts as taken, so i passes next and the
                                // default pass below is skipped.
                                itemsConsumed = size
                                return@run
                            }
                            // Reached only when every preferred type got its group.
                            result.addAll(newItems)
                        }
                        i += itemsConsumed
                    }
                    // Default pass: only the type 2 items of what is left of the run go to
                    // addBlocks, first with index 1, then with 2, both sharing the same pending
                    // list and carry-over list.
                    if (i < next) {
                        val pending = ArrayList<ListItem>()
                        for (`object` in input.subList(i, next)) {
                            if (`object`.type == 2) {
                                pending.add(`object`)
                            }
                        }
                        builder.addBlocks(result, 1, pending, newCachedItems, pageSetData, limitPrimaryItems)
                        builder.addBlocks(result, 2, pending, newCachedItems, pageSetData, limitPrimaryItems)
                        i = next
                    }
                }
                cachedItems.addAll(newCachedItems)
                return result
            } else {
                // List layout: each article gets a fitted layout if it has none; a search feed
                // sets the query as the preferred name, other feeds set preferredName and any
                // attachments given.
                val result = ArrayList<ArticleItemHolder>(blocks.size)
                for (item in blocks) {
                    if (item.type == 2 && item is ArticleItem) {
                        val article = item.article
                        if (article.layout == null) {
                            article.layout = blockResolver.findBestFit(article)
                        }
                        if (feedSource is SearchArticleList) {
                            article.preferredName = feedSource.searchQuery.query
                        } else {
                            article.preferredName = preferredName
                            // Lists that name no attachments (null) leave the article's as they are.
                            if (selectedAttachments != null) article.setSelectedAttachments(selectedAttachments)
                        }
                        result.add(ArticleHolder(item))
                    } else {
                        result.add(ArticleItemHolder(item))
                    }
                }
                return result
            }
        }
    }

    /**
     * Finds the first row whose article id, or publication info id, equals articleId, tells
     * feedSource to drop it (by article name for an article, by id for a publication) and removes
     * the row with a single-row notification; no match changes nothing.
     */
    fun removeItem(articleId: String?) {
        var targetHolder: ArticleItemHolder? = null
        for (holder in items) {
            val item = holder.item
            if (item is ArticleItem) {
                val article = item.article
                if (article.id == articleId) {
                    targetHolder = holder
                    feedSource.removeArticle(article.name)
                    break
                }
            }
            val other = holder.item
            if (other !is PublicationItem) {
                continue
            }
            val itemId = other.info.id
            if (itemId == articleId) {
                targetHolder = holder
                feedSource.removeArticle(itemId)
                break
            }
        }
        if (targetHolder != null) {
            val index = items.indexOf(targetHolder)
            items.remove(targetHolder)
            notifyItemRemoved(index)
        }
    }

    /**
     * Gives the row's article, or the first article of a group row; an out-of-range position or
     * any other row gives null.
     */
    fun getBlockAt(position: Int): Article? {
        if (position < 0 || position >= items.size) {
            return null
        }
        val item = items[position].item
        if (item is ArticleItem) {
            return item.article
        } else if (item is ArticleGroupItem) {
            return item.articles[0].article
        }
        return null
    }

    /**
     * Matches by article name, inside group rows too; a null block or no match gives 0, the same
     * as a match in the top row.
     */
    fun indexOfBlock(block: Article?): Int {
        if (block == null) {
            return 0
        }
        for (i in items.indices) {
            val item = items[i].item
            if (item is ArticleItem) {
                val itemBlock = item.article
                if (block.name == itemBlock.name) {
                    return i
                }
            } else if (item is ArticleGroupItem) {
                for (groupItem in item.articles) {
                    if (block.name == groupItem.article.name) {
                        return i
                    }
                }
            }
        }
        return 0
    }

    fun getItem(position: Int): ArticleItemHolder {
        return items[position]
    }

    /**
     * Stable ids come from each holder, so the ids of two rows must differ for RecyclerView's
     * change handling.
     */
    final override fun getItemId(position: Int): Long {
        return items[position].itemId()
    }

    final override fun getItemViewType(position: Int): Int {
        return items[position].viewType()
    }

    /**
     * True only when the last row is a LoadingMoreItemHolder; an empty list gives false.
     */
    fun hasLoadingItem(): Boolean {
        if (items.size > 0) {
            if (items[items.size - 1] is LoadingMoreItemHolder) {
                return true
            }
        }
        return false
    }

    /**
     * Tablets get the grid for every feed except search.
     */
    open fun usesGridLayout(): Boolean {
        return DisplayUtils.isTablet() && feedType != ArticleOrigin.Search
    }

    /**
     * Starts the first load; synchronized with loadPage on the same instance, so two threads can't
     * both pass the started check.
     */
    @Synchronized
    open fun load() {
        loadPage(false, false)
    }

    /**
     * Loads the next page after the rows already listed: the show-more row's tap, and lists that
     * put their own header rows in first (the library screen).
     */
    fun refreshItems() {
        loadPage(true, false)
    }

    /**
     * Subscribes to one page. Without refreshing it sets started and, unless appending, adds the
     * loading row; with refreshing, started and the rows are left as they are until the result
     * arrives.
     */
    @Synchronized
    fun loadPage(append: Boolean, refreshing: Boolean) {
        // && binds tighter than ||, so an append always loads; otherwise a load runs only while
        // not started and the source's end is not reached.
        if (!started && !feedSource.isEndReached() || append) {
            if (!refreshing) {
                started = true
                if (!append) {
                    addLoadingItem()
                }
            }

            // load in the background, map the results and deliver them on the main thread
            val io = Schedulers.io()
            // The subscribeOn nearest the source decides the thread, so loading and both maps run
            // on an io thread; only the result handling moves to the main thread.
            val loaded = feedSource.load()
                    .subscribeOn(io)
                    .map(DelegatingCallback(1, this))
                    .subscribeOn(io)
            val mapped = loaded.map(ItemListMapper(this))
            val delivered = mapped.map(SwitchFunction(2, this))
                    .observeOn(AndroidSchedulers.mainThread())
            // Results go to AppendResultConsumer and errors to SwitchConsumer; keeping the
            // observer in disposables lets a detach cancel a page still loading.
            val observer = LambdaObserver(AppendResultConsumer(this, refreshing), SwitchConsumer(1, this), Functions.EMPTY_ACTION, Functions.emptyConsumer())
            delivered.subscribe(observer)
            disposables.add(observer)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindItem(position, holder)
    }

    /**
     * Cancels every page subscription and releases the source before the base detach.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        disposables.clear()
        feedSource.release()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Hides the parallax placeholder and resets its height when a row leaves the window, so a
     * reused holder starts without the last row's state.
     */
    final override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.parallaxPlaceholder?.visibility = View.GONE
        holder.placeholderHeight = -1
    }

    open fun bindItem(position: Int, holder: BaseViewHolder) {
        val service = feedSource.service
        val item = items[position].item
        // A row whose holder has no item, or a source with no service, skips both the bind and the
        // next-page check.
        if (service != null && item != null) {
            holder.bind(service, item, dataProvider, imageLoader, blockResolver, feedType)

            // request the next page when the bound item is close to the end of the list
            if (items.size - position < pageSize && !started) {
                // Posted, not run now: it runs after the bind, since RecyclerView does not allow
                // adapter changes during a layout pass.
                holder.itemView.post(DeferredActionRunner(1, this))
            }
        }

        if (holder is ShowMoreViewHolder) {
            // Show-more rows get a new click handler on every bind, replacing the one from an
            // earlier bind.
            holder.showMoreButton?.setOnClickListener(MultiActionClickListener(2, this))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return viewHolderFactory.createViewHolder2(parent, viewType)
    }

    /**
     * Reload from the start: the source's items, articles and paging state are reset. Without
     * refreshing the rows are cleared and redrawn at once, so loadPage shows the full loading row;
     * with refreshing the old rows stay until the new page is delivered.
     */
    fun refresh(refreshing: Boolean) {
        if (refreshing.not()) {
            clearItems()
            feedSource.items.clear()
            feedSource.articles.clear()
            feedSource.reset()
            notifyDataSetChanged()
        } else {
            feedSource.items.clear()
            feedSource.articles.clear()
            feedSource.reset()
        }
        loadPage(false, refreshing)
    }

    /**
     * Removes the last row, whatever it is, so callers check hasLoadingItem first; when one row is
     * left, the whole list is redrawn too.
     */
    fun removeLoadingItem() {
        val position = items.size - 1
        items.removeAt(position)
        try {
            notifyItemRemoved(position)
        } catch (e: Exception) {
            Logger2.log(e)
        }
        if (items.size == 1) {
            notifyDataSetChanged()
        }
    }

    fun removeLoadingIfShown() {
        // Only while a load is started; a trailing loading-more row is otherwise left in place.
        if (started && hasLoadingItem()) {
            removeLoadingItem()
        }
    }

    /**
     * Skipped for PelriDor and Bookmarks feeds. The parameter shadows the items field; its
     * holders are changed in place and the same list is returned.
     */
    open fun applyStyling(items: List<ArticleItemHolder>): List<ArticleItemHolder> {
        if (feedType != ArticleOrigin.PelriDor
            && feedType != ArticleOrigin.Bookmarks
        ) {
            // apply grouping
            var hasRightLeftSectionStartGroup = false
            // First pass: an ArticleHolder after a row of view type 10 or 12 becomes full width
            // (type 2, style 101). A type 1 row that would stand alone becomes type 2, and the
            // others flip the flag to open and close pairs: types [1, 1, 1, 2] become [1, 1, 2,
            // 2].
            for (i in items.indices) {
                val prevItem: ArticleItemHolder? = if (i > 0) items[i - 1] else null
                val currItem = items[i]
                if (currItem is ArticleHolder && prevItem != null) {
                    if (prevItem.viewType() == 10 || prevItem.viewType() == 12) {
                        currItem.type = 2
                        currItem.style = 101
                    }
                }
                // Any row that is not type 1 closes an open pair.
                if (currItem.type != 1) {
                    hasRightLeftSectionStartGroup = false
                } else {
                    if (i == items.size - 1) {
                        if (!hasRightLeftSectionStartGroup) {
                            currItem.type = 2
                        }
                    } else {
                        if (currItem.type == 1) {
                            if (items[i + 1].type == 2
                                && !hasRightLeftSectionStartGroup
                            ) {
                                currItem.type = 2
                            } else {
                                hasRightLeftSectionStartGroup = !hasRightLeftSectionStartGroup
                            }
                        }
                    }
                }
            }
            // size paired half-width blocks and full-width blocks
            var i = 0
            // Second pass: two adjacent type 1 rows become left and right halves, each given half
            // of blockResolver.width and span 1 when both articles have headlines; a type 2
            // ArticleHolder gets the whole width. A width of 1080 gives 540 to each half.
            while (i < items.size) {
                val item = items[i]
                if (item is ArticleHolder) {
                    if (item.type == 1 && i < items.size -
                        1 && items[i + 1].type == 1
                    ) {
                        val leftItem = item.item as ArticleItem
                        val rightItem = items[i + 1].item as ArticleItem
                        leftItem.isLeft = true
                        rightItem.isLeft = false
                        if (leftItem.article.getHeadline(true) != null &&
                            rightItem.article.getHeadline(true) != null) {
                            val leftTitle = leftItem.article.getHeadline(true).text
                            val rightTitle = rightItem.article.getHeadline(true).text
                            val maxWidth = blockResolver.width
                            leftItem.width = (maxWidth / 2)
                            rightItem.width = (maxWidth / 2)
                            leftItem.span = 1
                            rightItem.span = 1
                        }
                        // Both halves are done, so i steps past the right one.
                        i += 2
                        continue
                    }
                    if (item.type == 2) {
                        (item.item as ArticleItem).width = blockResolver.width
                    }
                }
                i++
            }
        }
        return items
    }
}
