/*
 * Turns either an XML node of string attributes or a loaded Article into one flat article record,
 * so callers read the same fields whichever source produced it. The XML constructor parses numbers
 * with toInt and fetches masthead thumbnail URLs by blocking on image requests, so it blocks the
 * calling thread until each URL arrives. The Article constructor derives bounds from element and
 * headline markup rectangles, builds an audio URL when a base URL is given, and picks a fallback
 * picture from videos and media items when the article has no layout.
 */
package app.article.model

import android.annotation.SuppressLint
import android.graphics.Rect
import app.catalog.PageImageInfo
import app.core.AudioUrlBuilder
import app.article2.Article
import app.article2.Article2
import app.article2.LayoutRect
import com.evsanor.pressreader.android.core.catalog.Newspaper
import dimens.DeviceUtils
import logging.Logger2
import xml.XmlNode
import java.util.Date
import java.util.LinkedList
import kotlin.math.max
import kotlin.math.min

class ArticleItem {
    val articleId: String
    val longArticleId: String
    val articleKey: String
    val title: String
    val bounds: LayoutRect
    val audioUrl: String
    val pictureUrl: String
    val pictureRect: Rect?
    val pageNumber: Int
    val regionId: String
    val issueTitle: String
    val issueName: String
    val issueDate: Date?
    @JvmField
    val article: Article?

    var sectionName: String? = null
    var whiteImageUrl: String? = null
    var colorImageUrl: String? = null

    /**
     * A non-numeric vote, like or page attribute makes toInt throw NumberFormatException instead
     * of defaulting; the article field stays null on this path.
     */
    constructor(xmlNode: XmlNode, issue: Newspaper?, issueDate: Date) {
        articleId = xmlNode.getAttribute("article-id")
        longArticleId = xmlNode.getAttribute("article-id-long")
        articleKey = xmlNode.getAttribute("article-key")
        title = xmlNode.getAttribute("title")

        val articleX = xmlNode.getAttribute("article-x")
        val articleY = xmlNode.getAttribute("article-y")
        val articleWidth = xmlNode.getAttribute("article-width")
        val articleHeight = xmlNode.getAttribute("article-height")
        // Each coordinate string goes through LayoutRect.parseCoordinate, and the rect holds left,
        // top, width and height rather than right and bottom.
        bounds = LayoutRect().apply {
            left = LayoutRect.parseCoordinate(articleX)
            top = LayoutRect.parseCoordinate(articleY)
            width = LayoutRect.parseCoordinate(articleWidth)
            height = LayoutRect.parseCoordinate(articleHeight)
        }

        audioUrl = xmlNode.getAttribute("article-audio-url")

        val pictureUrl: String? = xmlNode.getAttribute("picture-url")
        this.pictureUrl = pictureUrl ?: ""

        val pictureWidth = xmlNode.getAttribute("picture-width")
        val pictureHeight = xmlNode.getAttribute("picture-height")
        // The rect keeps only the size, anchored at the origin: width 300 and height 200 give
        // Rect(0, 0, 300, 200). If either attribute is absent, pictureRect is null.
        if (pictureWidth != null && pictureHeight != null) {
            val w = pictureWidth.toInt()
            val h = pictureHeight.toInt()
            pictureRect = Rect(0, 0, w, h)
        } else {
            pictureRect = null
        }

        // Vote counts are parsed but not kept
        val votes = xmlNode.getAttribute("user-vote").toInt()
        val likes = xmlNode.getAttribute("like-it-votes").toInt()
        val dislikes = xmlNode.getAttribute("hate-it-votes").toInt()
        pageNumber = xmlNode.getAttribute("page-number").toInt()
        // Reads the same attribute as longArticleId, so the two are equal on this path.
        regionId = xmlNode.getAttribute("article-id-long")

        issueTitle = issue?.title ?: ""
        issueName = issue?.cid ?: ""

        val issuePageInfo = issue?.mastheadInfo
        if (issuePageInfo != null) {
            // Both masthead images share this height of 24 dp converted to pixels.
            val thumbnailHeight = DeviceUtils.dpToPx(24)
            val whiteImageId = issuePageInfo.whiteImageId
            // blockingGet waits on the calling thread, and the cast throws ClassCastException if
            // the result is not a String.
            whiteImageUrl = PageImageInfo.ImageRequestFactory
                .createRequest(thumbnailHeight, whiteImageId)
                .blockingGet() as String

            val colorImageId = issue.mastheadInfo.colorImageId
            colorImageUrl = PageImageInfo.ImageRequestFactory
                .createRequest(thumbnailHeight, colorImageId)
                .blockingGet() as String
        }

        this.article = null
        this.issueDate = issueDate
    }

    @SuppressLint("CheckResult")
    constructor(article: Article, baseUrl: String?) {
        this.articleId = article.sourceId ?: article.name
        this.articleKey = article.name
        this.longArticleId = article.name

        val headLineItem = article.getHeadline(true)
        val title = headLineItem?.text
        this.title = title ?: ""

        // Starts from the union of element rects, then merges in the headline markup bounds, or
        // uses the markup bounds alone when there are no element bounds.
        var pageRectF = Article.getBounds(article.elements as List<LayoutRect>)
        val headline = article.headline
        headline?.apply {
            val markupsRect = Article.getBounds(markups)
            if (pageRectF == null) {
                pageRectF = markupsRect
            } else if (markupsRect != null) {
                pageRectF?.union(markupsRect)
            }
        }

        // With no bounds at all, the item gets an empty LayoutRect at the origin and pictureRect
        // stays null.
        bounds = pageRectF?.run {
            LayoutRect(left, top, width(), height())
        } ?: LayoutRect(0, 0, 0, 0)

        pictureRect = pageRectF?.run {
            Rect(0, 0, width().toInt(), height().toInt())
        }

        // The result is empty when baseUrl is null, when the builder returns null, or when it
        // throws; a thrown exception is logged.
        audioUrl = try {
            if (baseUrl != null) {
                AudioUrlBuilder.buildAudioUrl(
                    baseUrl,
                    articleId,
                    article.shortTitle,
                    article.subtitle,
                ) ?: ""
            } else ""
        } catch (ex: Exception) {
            Logger2.e(ex)
            ""
        }

        var pictureLayout = article.layout
        if (pictureLayout == null) {
            val mediaList = LinkedList<Article2>().apply {
                article.videos?.let { addAll(it as Collection<Article2>) }
                addAll(article.getMediaItems() as Collection<Article2>)
            }

            // Pick the widest media item whose aspect ratio is at most 7
            var maxSquare = 0
            // The ratio is the longer side over the shorter one, and items with a zero side are
            // skipped. Since the comparison is strictly greater, the earlier item wins a tie. For
            // example, 800x100 has ratio 8 and is dropped, while 400x300 (ratio 1.33, width 400)
            // beats 200x200.
            for (item in mediaList) {
                item.rect?.let {
                    val h = max(it.height, it.width)
                    val w = min(it.height, it.width)
                    val ratio = when {
                        h == 0 || w == 0 -> 0f
                        else -> h.toFloat() / w
                    }
                    if (ratio != 0f && ratio <= 7f) {
                        val square = it.width
                        if (square > maxSquare) {
                            maxSquare = square
                            pictureLayout = item
                        }
                    }
                }
            }
        }

        pictureUrl = pictureLayout?.url ?: ""
        // Page number is 0 when the article has no photo fallback.
        pageNumber = article.photoFallback?.pageIndex ?: 0

        regionId = article.name
        this.article = article

        val issue = article.issue
        issueTitle = issue?.title ?: ""
        issueName = issue?.catalogId ?: ""
        sectionName = article.feedSection?.title

        // The thumbnail URLs come from the issue's preview and cover at 24 dp in pixels; both are
        // null without an issue.
        val thumbnailHeight = DeviceUtils.dpToPx(24)
        whiteImageUrl = issue?.getPreviewUrlWithHeight(thumbnailHeight)
        colorImageUrl = issue?.getCoverUrlWithHeight(thumbnailHeight)
        // Without an issue, the date falls back to the author's created date, which may be null.
        issueDate = if (issue != null) issue.date else article.author?.created
    }
}
