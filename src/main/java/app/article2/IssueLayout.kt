/*
 * Holds one issue's page layout: pages, articles by UUID, reading direction and page sets. load
 * builds it by wiring SAX listeners onto an issue/page/article element tree, parsing layout.xml
 * from the issue's layout zip, loading each article's blocks from the issue JSON API or the same
 * zip, and dropping short or headline-less articles. If no pages result, it reads them from the
 * pages table, then attaches expunges. The flat article and key lists are built lazily from page
 * blocks and cached, so pages should be final before those getters first run, and page sets arrive
 * separately through loadPageSets.
 */
package app.article2

import android.sax.RootElement
import android.text.TextUtils
import android.util.Xml
import app.articleparser.ArticleEndListener
import app.articleparser.ArticleParseState
import app.articleparser.ArticleStartListener
import app.articleparser.FileAttributeListener
import app.articleparser.PageNumberStartListener
import app.articleparser.PageTypeEndListener
import app.articleparser.PrimaryIdStartListener
import app.articleparser.PrimaryTypeEndListener
import app.articleparser.SecondaryIdStartListener
import app.articleparser.SecondaryTypeEndListener
import app.articleparser.SectionEndListener
import app.catalog3.ServiceSetFunction
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.analytics.customprofiles.ResponseMapper
import com.evsanor.pressreader.android.core.layout.expunges.ExpungeLoader
import com.evsanor.pressreader.android.core.net.ApiRequest
import app.core.MutableRef
import app.di.AppComponent3
import io.reactivex.disposables.Disposable
import library.MyLibraryItem
import logging.Logger2
import app.pages.PageEndListener
import app.pages.PageStartListener
import app.pages.ParseState
import app.activity.CollectionItem
import pagestore.PagesTable
import util.IoUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import java.util.zip.ZipFile
import kotlin.jvm.internal.Ref

/**
 * The no-arg form leaves issue and every list null; load is the path here that fills pages and
 * direction.
 */
open class IssueLayout() {
    /**
     * Pages in stored order; getPage and getPagesInOrder need it non-null, while getPages returns
     * it as is, null included.
     */
    @JvmField var pages: List<IssuePage>? = null
    /**
     * Raw flag that load copies from the issue; callers read it through isRightToLeftReading,
     * which subclasses may override.
     */
    var isRightToLeft = false
    /**
     * Keyed by string; articleCount reads its size by default, which sets the starting capacity of
     * the lazy lists, and hasArticles checks whether it is empty.
     */
    @JvmField val articlesByUuid = HashMap<String, Article>()
    open val articleCount: Int
        get() = articlesByUuid.size
    /**
     * Both this and repository are fetched from AppComponent3 at construction, so the component
     * must be available before any IssueLayout is created.
     */
    @JvmField val settings = AppComponent3.current().appConfiguration
    val repository = AppComponent3.current().subscriptionProvider.get()
    open var issue: MyLibraryItem? = null

    /** The issue, under the name the render view reads it by. */
    fun getItem(): MyLibraryItem? = issue
    /**
     * Flat article cache: null means not built yet, and once buildArticleIndexForLegacyReader
     * fills it this class never resets it, so later changes to page blocks are not reflected.
     */
    @JvmField
    var articles: ArrayList<Article>? = null
    /**
     * Names of the cached articles, index-aligned with articles because both are appended in the
     * same pass.
     */
    @JvmField
    var articleKeys: ArrayList<String>? = null
    /**
     * Null until assigned; findPageSet returns null while it is.
     */
    open var pageSets: List<CollectionItem>? = null

    constructor(item: MyLibraryItem?) : this() {
        issue = item
    }

    /**
     * Reads the UUID map, not the lazy article list, so it does not trigger an index build.
     */
    open fun hasArticles(): Boolean {
        return !articlesByUuid.isEmpty()
    }

    @Deprecated("")
    open fun hasArticlesLegacy(): Boolean {
        return hasArticles()
    }

    /**
     * Returns every article whose name, fallbackName or sourceId equals name, in index order; a
     * null or empty name gives an empty list without building the index.
     */
    fun findArticles(name: String?): LinkedList<Article> {
        val articles = LinkedList<Article>()
        if (!TextUtils.isEmpty(name)) {
            for (a in buildArticleIndexForLegacyReader()!!) {
                if (name == a.name || name == a.fallbackName || name == a.sourceId) {
                    articles.add(a)
                }
            }
        }
        return articles
    }

    /**
     * Same matching as findArticles, but returns the first hit in index order, or null for an
     * empty key or no match.
     */
    fun findArticleByKey(articleKey: String?): Article? {
        return if (TextUtils.isEmpty(articleKey)) {
            null
        } else {
            for (a in buildArticleIndexForLegacyReader()!!) {
                if (a.name == articleKey || a.fallbackName == articleKey || articleKey == a.sourceId) {
                    return a
                }
            }
            null
        }
    }

    /**
     * Builds the index on the first call so the key list is filled before it is returned.
     */
    open fun getArticleKeys(): ArrayList<String>? {
        return if (articleKeys == null) {
            buildArticleIndexForLegacyReader()
            articleKeys
        } else {
            articleKeys
        }
    }

    /**
     * Returns the cached list itself, so changes made by callers alter the index that every other
     * getter reads.
     */
    open fun getArticles(): List<Article>? {
        return buildArticleIndexForLegacyReader()
    }

    /**
     * Walks pages in stored order, ignoring reading direction, and each page's blocks in order.
     * Example: page 1 blocks [A, B] and page 2 blocks [C] give articles [A, B, C] and keys
     * [A.name, B.name, C.name]. If pages is still null on the first call, both lists are cached
     * empty.
     */
    open fun buildArticleIndexForLegacyReader(): List<Article>? {
        if (articles == null) {
            articles = ArrayList(articleCount)
            articleKeys = ArrayList(articleCount)
            val pages: List<IssuePage>? = getPages(false)
            if (pages != null) {
                for (p in pages) {
                    val blocks = p.blocks
                    if (blocks != null) {
                        for (a in blocks) {
                            articles!!.add(a)
                            articleKeys!!.add(a.name)
                        }
                    }
                }
            }
        }
        return articles
    }

    /**
     * Returns a window of at most 40 keys starting at start, as a view backed by the key list.
     * Example: 95 keys and start 80 give keys 80 to 94; start must lie between 0 and the key
     * count.
     */
    open fun getArticleKeyRange(start: Int): List<String> {
        if (articleKeys == null) {
            buildArticleIndexForLegacyReader()
        }
        val end: Int = if (start + 40 > articleKeys!!.size) articleKeys!!.size else start + 40
        return articleKeys!!.subList(start, end)
    }

    /**
     * Positions are 1-based: 1 gives pages[0], and 0 or anything above the page count gives null.
     */
    fun getPage(position: Int): IssuePage? {
        return if (position <= pages!!.size && position > 0) pages!![position - 1] else null
    }

    /**
     * Returns the first page set, in stored order, whose matchesPageNumbers accepts the given
     * numbers.
     */
    open fun findPageSet(pages: Set<Int?>?): CollectionItem? {
        var pageSet: CollectionItem? = null
        val pageSets = this.pageSets
        if (pageSets != null) {
            for (p in pageSets) {
                if (p.matchesPageNumbers(pages)) {
                    pageSet = p
                    break
                }
            }
        }
        return pageSet
    }

    /**
     * Only when applySectionReadingDirection is true, the issue reads right to left and the list
     * is non-empty does it build a reversed copy, so pages [1, 2, 3] become [3, 2, 1]; otherwise
     * it returns the stored list itself.
     */
    fun getPages(applySectionReadingDirection: Boolean): List<IssuePage>? {
        if (pages != null && !pages!!.isEmpty() && applySectionReadingDirection && isRightToLeftReading) {
            val reversePageList: MutableList<IssuePage> =
                ArrayList()
            for (i in pages!!.indices.reversed()) {
                reversePageList.add(pages!![i])
            }
            return reversePageList
        }
        return pages
    }

    /** The pages that start a section, same as getPagesInOrder, as the page slider reads them. */
    fun getSections(): LinkedList<IssuePage> = getPagesInOrder()

    /**
     * Keeps the first page of each run of equal non-empty section names, plus every page with an
     * empty section, which does not end a run. Example: sections [A, A, B, empty, B] keep pages 1,
     * 3 and 4, since page 5 still matches B. Right-to-left issues prepend each kept page,
     * reversing the result.
     */
    fun getPagesInOrder(): LinkedList<IssuePage> {
        val ret = LinkedList<IssuePage>()
        val pages: List<IssuePage>? = getPages(false)
        var section: String? = ""
        for (page in pages!!) {
            val pageSection = page.section
            if (pageSection != null && pageSection.isNotEmpty()) {
                if (section == pageSection) {
                    continue
                } else {
                    section = pageSection
                    if (isRightToLeftReading) {
                        ret.add(0, page)
                    } else {
                        ret.add(page)
                    }
                }
            } else {
                if (isRightToLeftReading) {
                    ret.add(0, page)
                } else {
                    ret.add(page)
                }
            }
        }
        return ret
    }

    /** Same as isRightToLeftReading, as the page slider's items read it. */
    fun isRtl(): Boolean = isRightToLeftReading

    /**
     * Open so subclasses can change the direction that getPages, getPagesInOrder and isRtl report.
     */
    open val isRightToLeftReading: Boolean
        get() = isRightToLeft

    /**
     * Requests the issue's page sets from its service at v1/issues/{issueId}/pagesets, maps the
     * response through ResponseMapper and ServiceSetFunction, and hands results to
     * IssueListsConsumer with the listener and errors to IssueErrorConsumer. issue must be set,
     * and the returned Disposable cancels the request.
     */
    fun loadPageSets(listener: Runnable?): Disposable {
        val serviceName = issue!!.serviceName
        val service =
            AppComponent3.current().serviceManager.getServiceByName(serviceName)
        val issueId = issue!!.issueId
        return ApiRequest(service, "v1/issues/$issueId/pagesets").get()
            .map(ResponseMapper(1))
            .flatMap(ServiceSetFunction(3, service) as io.reactivex.functions.Function<List<CollectionItem>, io.reactivex.SingleSource<List<CollectionItem>>>)
            .subscribe(IssueListsConsumer(this, listener), IssueErrorConsumer())
    }

    override fun toString(): String {
        return "IssueLayout{" +
                "mPages=" + (if (pages != null) pages!!.size else "null") +
                ", mIsRightToLeft=" + isRightToLeft +
                ", mArticlesUUIDMap=" + articlesByUuid.keys +
                ", mArticles=" + (if (articles != null) articles!!.size else "null") +
                ", mArticleLongKeys=" + articleKeys +
                ", mPageSets=" + (if (pageSets != null) pageSets!!.size else "null") +
                '}'
    }

    companion object {
        @JvmStatic
        fun load(issue: MyLibraryItem): IssueLayout? {
            // Each listener below is given this layout or shared parse state, and all wiring must
            // be done before Xml.parse runs them.
            val layout = IssueLayout(issue)
            // Direction is set first so every later step, including getPagesInOrder near the end,
            // reads the issue's value.
            layout.isRightToLeft = issue.isRightToLeft()
            // XML parsing runs only when state has bit value 8 set and the layout is valid;
            // otherwise pages stay null and the database fallback below supplies them.
            val layoutReady = (issue.state.get() and 8) != 0
            if (layoutReady && issue.isLayoutValid) {
                val root = RootElement("issue")
                val layoutIssue = layout.issue!!
                val baseDir = layoutIssue.getBaseDir( true)
                val imageLayers = File(baseDir, "media_content")
                // Only when media_content is missing are mediaRegion elements wired into a media
                // context; the flag also goes to the page and issue end listeners.
                val mediaExists = imageLayers.exists()
                val page = root.getChild("page")
                // Shared by the page start and end listeners and by the issue end listener.
                val pState = ParseState()
                pState.pages = null
                pState.allEvents = null
                val link = page.getChild("link")
                val collector = Link.Collector(link)
                // Stays empty when media_content exists or building the context fails;
                // PageEndListener gets the ref either way.
                val mediaContext = MutableRef<AnalyticsEvent.MediaContext?>()
                if (!mediaExists) {
                    val pageMediaRegions = page.getChild("mediaRegions")
                    try {
                        val layoutDir =  layoutIssue.layoutDir
                        val mediaRegionChild =
                            pageMediaRegions.getChild("mediaRegion")
                        mediaContext.value = AnalyticsEvent.MediaContext(layoutDir, mediaRegionChild)
                    } catch (e: Exception) {
                        Logger2.logError(e)
                    }
                }
                val article = page.getChild("article")
                // Article state shared by the article, text, rect, cross-link and page listeners.
                val art = ArticleParseState()
                art.articles = null
                val title = article.getChild("title")
                // One builder per text child; all six, with the image builder, go to
                // ArticleEndListener, which runs when the article element closes.
                val titleParser = TextBlock.ArticleBuilder(title)
                val subtitle = article.getChild("subtitle")
                val subtitleParser = TextBlock.ArticleBuilder(subtitle)
                val copyright = article.getChild("copyright")
                val copyrightParser = TextBlock.ArticleBuilder(copyright)
                val byline = article.getChild("byline")
                val bylineParser = TextBlock.ArticleBuilder(byline)
                val subsection = article.getChild("subsection")
                val subsectionParser = TextBlock.ArticleBuilder(subsection)
                val annot = article.getChild("annotation")
                val annotParser = TextBlock.ArticleBuilder(annot)
                val image = article.getChild("image")
                val imageParser = Article2.ArticleBuilder(image)
                val articleElement = article
                articleElement.setStartElementListener(ArticleStartListener(art, layout, imageParser))
                val aText = article.getChild("text")
                aText.setStartElementListener(
                    FileAttributeListener(
                        art
                    )
                )
                article.getChild("rect").setEndTextElementListener(SectionEndListener(art))
                // Each cross-link kind pairs a start listener on the element with an end-text
                // listener on its rect child.
                val cLink = article.getChild("toCrossLinkArticle")
                cLink.setStartElementListener(PrimaryIdStartListener(art))
                cLink.getChild("rect").setEndTextElementListener(PrimaryTypeEndListener(art))
                val fCLink = article.getChild("fromCrossLinkArticle")
                fCLink.setStartElementListener(SecondaryIdStartListener(art))
                fCLink.getChild("rect").setEndTextElementListener(SecondaryTypeEndListener(art))
                val lcp = article.getChild("toCrossLinkPage")
                lcp.setStartElementListener(PageNumberStartListener(art))
                lcp.getChild("rect").setEndTextElementListener(PageTypeEndListener(art))
                article.setEndElementListener(
                    ArticleEndListener(
                        art,
                        titleParser,
                        subtitleParser,
                        copyrightParser,
                        bylineParser,
                        subsectionParser,
                        annotParser,
                        imageParser,
                        layout
                    )
                )
                // context and name are shared refs, starting empty, that LinkStartListener and
                // LinkEndListener both receive, while rects collects rect texts for the same link
                // element.
                val context = Ref.ObjectRef<String>()
                context.element = ""
                val name = Ref.ObjectRef<String>()
                name.element = ""
                val rects = ArrayList<LayoutRect>()
                val linkListener = LinkStartListener(context, name)
                val linkElement = collector.element
                linkElement.setStartElementListener(linkListener)
                val textListener = RectTextListener(rects)
                linkElement.getChild("rect").setEndTextElementListener(textListener)
                linkElement.setEndElementListener(
                    LinkEndListener(
                        collector,
                        context,
                        name,
                        rects
                    )
                )
                val pageStartListener =
                    PageStartListener(pState, layout, art)
                page.setStartElementListener(pageStartListener)
                val pageEndListener =
                    PageEndListener(
                        pState,
                        collector,
                        mediaExists,
                        mediaContext,
                        art
                    )
                page.setEndElementListener(pageEndListener)
                val issueStartListener = IssueStartListener(layout)
                root.setStartElementListener(issueStartListener)
                val issueEndListener =
                    IssueEndListener(
                        layout,
                        pState,
                        mediaExists,
                        imageLayers
                    )
                root.setEndElementListener(issueEndListener)
                val layoutFile: File
                var zip: ZipFile? = null
                var inputStream: InputStream? = null
                // The layout zip must contain layout.xml, read as UTF-8; without that entry
                // nothing is parsed and pages stay null. Any exception is logged and loading
                // continues.
                try {
                    layoutFile = layoutIssue.layoutDir
                    zip = ZipFile(layoutFile)
                    val dataEntry = zip.getEntry("layout.xml")
                    if (dataEntry != null) {
                        inputStream = zip.getInputStream(dataEntry)
                        Xml.parse(
                            InputStreamReader(inputStream, StandardCharsets.UTF_8),
                            root.contentHandler
                        )
                    }
                } catch (ex: java.lang.Exception) {
                    Logger2.logError(ex)
                } finally {
                    // Each close has its own try, so a failure closing the stream still lets the
                    // zip close.
                    try {
                        inputStream?.close()
                    } catch (ex: IOException) {
                        Logger2.logError(ex)
                    }
                    try {
                        zip?.close()
                    } catch (ex: IOException) {
                        Logger2.logError(ex)
                    }
                }
                val settings = layout.settings

                // Once pages are parsed, load the article blocks.
                if (layout.pages != null) {
                    var layoutZip: ZipFile? = null
                    try {
                        val layoutPath = layoutIssue.layoutDir
                        layoutZip = ZipFile(layoutPath)
                        // With the issue JSON API enabled, each article's blocks come from the
                        // JSON keyed by its root name, falling back to the zip when that entry is
                        // absent; otherwise all come from the zip.
                        if (settings.oemBuildParams.useIssueJsonApi) {
                            val articleJsons =
                                layout.repository.loadArticlesForIssue(layoutIssue)
                            for (pg in layout.getPages(false)!!) {
                                val blocks = pg.blocks
                                if (blocks != null && !blocks.isEmpty()) {
                                    for (art in blocks) {
                                        val articleJson = articleJsons[art.getRootName()] as JsonObject?
                                        if (articleJson != null) {
                                            art.parseBlocks(articleJson)
                                        } else {
                                            art.loadBlocksFromZip(layoutZip)
                                        }
                                    }
                                }
                            }
                        } else {
                            for (pg in layout.getPages(false)!!) {
                                val blocks = pg.blocks
                                if (blocks != null && !blocks.isEmpty()) {
                                    for (art in blocks) {
                                        art.loadBlocksFromZip(layoutZip)
                                    }
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        Logger2.logError(e)
                    } finally {
                        IoUtils.closeQuietly(layoutZip)
                    }
                    for (pg in layout.getPages(false)!!) {
                        val blocks = pg.blocks
                        // Keep only articles with more text than the configured minimum.
                        val filteredArticles = ArrayList<Article>()
                        if (blocks != null && !blocks.isEmpty()) {
                            for (art in blocks) {
                                // Sums the lengths of non-empty text pieces and keeps the article
                                // once the sum exceeds minArticleWidth. Example: with a minimum of
                                // 50, pieces of 30 and 25 keep it at 55, while pieces totalling
                                // exactly 50 drop it.
                                var runningTotal = 0
                                for (t in art.collectText(
                                    true,
                                    true,
                                    false
                                )) {
                                    if (!TextUtils.isEmpty(t as String?)) {
                                        runningTotal += (t as String).length
                                    }
                                    if (runningTotal > settings.readingSettings
                                            .minArticleWidth
                                    ) {
                                        filteredArticles.add(art)
                                        break
                                    }
                                }
                            }
                            // The page list is swapped only when something was dropped; clearing
                            // first also empties the old list for anyone still holding it.
                            if (filteredArticles.size != blocks.size) {
                                blocks.clear()
                                pg.blocks = filteredArticles
                            }
                        }
                    }
                }

                // Filter out articles w/o headlines.
                if (layout.pages != null) {
                    for (pg in layout.getPages(false)!!) {
                        val blocks = pg.blocks
                        val filteredArticles =
                            ArrayList<Article>()
                        if (blocks != null && !blocks.isEmpty()) {
                            for (art in blocks) {
                                // Runs on the articles that passed the text filter, keeping those
                                // with a non-null getHeadline(true).
                                if (art.getHeadline(true) != null) {
                                    filteredArticles.add(art)
                                }
                            }
                            if (filteredArticles.size != blocks.size) {
                                blocks.clear()
                                pg.blocks = filteredArticles
                            }
                        }
                    }
                }
            }
            // Reached when parsing was skipped or produced no pages: one IssuePage is built per
            // row of the pages table, in cursor order. A null cursor leaves an empty list, so
            // pages is never null after this block.
            if (layout.pages == null) {
                val pages: MutableList<IssuePage> =
                    ArrayList<IssuePage>()
                val db = PagesTable.queryForItem( layout.issue)
                if (db != null) {
                    // use closes the cursor even when a row fails.
                    db.use {
                        val pageNumberCol = db.getColumnIndex("page_number")
                        val pageNameCol = db.getColumnIndex("page_name")
                        val sectionNameCol = db.getColumnIndex("section_name")
                        val pageWidthCol = db.getColumnIndex("width")
                        val pageHeightCol = db.getColumnIndex("height")
                        val zoomScalesCol = db.getColumnIndex("zoom_scales")
                        while (db.moveToNext()) {
                            val p = IssuePage()
                            p.layout = layout
                            p.pageIndex = db.getInt(pageNumberCol)
                            p.name = db.getString(pageNameCol)
                            p.section = db.getString(sectionNameCol)
                            // Width 800 and height 1200 give the rect text "0 0 800 1200".
                            p.size =
                                LayoutRect.parseRect(
                                    "0 0 " + db.getInt(pageWidthCol) + " " + db.getInt(
                                        pageHeightCol
                                    )
                                )
                            // zoom_scales must be comma-separated integers, so "100,200,400" gives
                            // sizes [100, 200, 400].
                            val scales = db.getString(zoomScalesCol)
                            val scalesArr =
                                scales.split(",").toTypedArray()
                            val sizes = IntArray(scalesArr.size)
                            for (i in scalesArr.indices) {
                                sizes[i] = scalesArr[i].toInt()
                            }
                            p.sizes = sizes
                            pages.add(p)
                        }
                    }
                }
                layout.pages = pages
            }
            // With a single section, each page's name becomes its section.
            if (layout.getPagesInOrder().size == 1 && layout.getPages(false)!!.size > 1) {
                for (page in layout.pages!!) page.section = page.name
            }
            val expunges =
                ExpungeLoader.loadExpunges(layout)
            if (expunges != null && !expunges.isEmpty()) {
                for (e in expunges) {
                    // pageNumber is 1-based: an expunge for page 1 goes to pages[0], and each
                    // page's list is created on its first expunge.
                    val page = layout.pages!![e.pageNumber - 1]
                    if (page.expunges == null) {
                        page.expunges = ArrayList()
                    }
                    page.expunges?.add(e)
                }
            }
            return if (layout.pages == null) null else layout
        }
    }
}
