/*
 * Holds what one newspaper page view needs besides the renderer: the bound IssuePage, its tap
 * regions, comment bubbles, rendered bitmap and the corner menu icon. bindPage attaches a page and
 * first releases what the previous page left. prepare then builds the regions once and refills the
 * bubble queue, and release recycles the bitmap and empties both. drawItems and drawMenuIcon paint
 * onto a caller's canvas at a given origin and scale, recording drawn rects and the corner
 * triangle's bounds. Subclasses supply drawing, the has-content check and tile rendering; many
 * members are further names forwarding to the same fields or methods.
 */
package com.evsanor.pressreader.android.newspaperview

import app.catalog.items2.ArticleItem
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import app.article2.TextBlock
import app.article2.IssuePage
import app.article2.LayoutRect
import app.logging.CommentBubble
import com.evsanor.nationalpost.android.R
import app.core.NetworkUtils
import dimens.DeviceUtils
import pdf.PdfDocumentController
import app.gallery.SleepAwareActivity
import com.evsanor.pressreader.android.NewspaperView
import io.reactivex.internal.functions.Functions
import app.di.AppComponent3
import logging.Logger2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.image.ThumbnailRenderer
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * Contains page data: issue page, bitmap, hit regions and links.
 */
abstract class PageContent {

    /**
     * The bound page, set by bindPage and cleared by release; most builders and drawers here
     * return early while it is null, but loadBitmap needs it set.
     */
    @JvmField
    var page: IssuePage? = null
    /**
     * Backing list of hitRegions; that getter casts it to ArrayList<PageHighlight>, so it should
     * hold only PageHighlight entries.
     */
    @JvmField
    var highlights: ArrayList<out PageRenderer>? = null

    /**
     * Backing queue of pendingItems, refilled with CommentBubble entries by populateTextItems.
     */
    @JvmField
    var bubbles: ConcurrentLinkedQueue<CommentBubble>? = null

    /**
     * Backing field of cachedBitmap, volatile so a write on one thread is seen by readers on
     * others; release recycles it, and bindPage keeps the current page only while it is set.
     */
    @JvmField
    @Volatile
    var bitmap: Bitmap? = null
    /**
     * Backing field of loadTask; release calls clearCaches on it before dropping it.
     */
    @JvmField
    var searchHighlighter: RenderCache? = null
    /**
     * Activity handed to canSelect for every item drawItems considers.
     */
    abstract val pdfContext: SleepAwareActivity
    /**
     * Backing field of selectedItem; drawItems draws the item equal to it as selected.
     */
    @JvmField
    var focused: PageRenderer? = null
    /**
     * Read once from the page menu configuration in init; when false, drawMenuIcon draws nothing.
     */
    @JvmField
    val menuEnabled: Boolean
    @JvmField
    val items = ArrayList<Any>()
    /**
     * Set by bindPage to the offline flag of the bound issue's service, false without an issue or
     * a known service; isHitRegionHidden and isControlledBy depend on it.
     */
    @JvmField
    var serviceActive: Boolean = false
    /**
     * Backing field of scale, volatile like bitmap.
     */
    @JvmField
    @Volatile
    var bitmapScale = 1f

    /**
     * Bounds of the corner triangle, updated each time the menu icon is drawn.
     */
    @JvmField
    val tapArea = RectF()

    /**
     * Menu icon
     */
    @JvmField
    val iconDrawable: Drawable

    /**
     * Translucent corner triangle drawn under the menu icon
     */
    @JvmField
    val iconBitmap: Bitmap?

    /**
     * The corner triangle rotated by 90 degrees, for the mirrored corner
     */
    @JvmField
    val mirroredIconBitmap: Bitmap?

    fun populateTextItems() {
        // The queue is replaced before any check, so even an early return leaves an empty,
        // non-null queue and drops the bubbles of an earlier call.
        pendingItems = ConcurrentLinkedQueue()
        // A locked issue gets no bubbles; a null layout or issue counts as not locked.
        if (page == null || (page!!.layout?.issue?.isLocked == true)) {
            return
        }
        if (!AppComponent3.current().appConfiguration.reader.textItemsEnabled) {
            return
        }
        if (page!!.blocks == null || page!!.blocks.size <= 0) {
            return
        }
        for (article in page!!.blocks) {
            val headline: TextBlock? = article.getHeadline(false)
            // Only blocks with positive priority whose headline has a non-empty markup list get a
            // bubble; a block with priority 0, or with markups = [], is skipped.
            if (article.priority > 0 && headline != null && headline.markups != null && (headline.markups as List<*>).isNotEmpty()) {
                // A null first markup also skips the block.
                headline.markups[0] ?: continue
                pendingItems?.add(CommentBubble(article))
            }
        }
    }

    /**
     * Runs once per bound page: a non-null hitRegions means it already ran, and only release sets
     * it back to null.
     */
    fun buildHitRegions() {
        val p = page ?: return
        if (this.hitRegions != null) {
            return
        }
        // Phone, email and URL links are dropped in the limited app mode or when action links are
        // turned off.
        val hideActionLinks = AppComponent3.current().appConfiguration.appMode.isLimited || !AppComponent3.current().appConfiguration.reader.actionLinksEnabled

        val hitRegions = ArrayList<PageHighlight>()
        // The list is stored before the emptiness check, so a page with no blocks, articles or
        // links still counts as built and keeps an empty list.
        this.hitRegions = hitRegions

        if ((p.blocks == null || p.blocks.size <= 0) && (p.articles == null || p.articles.size <= 0) &&
            (p.links == null || p.links.size <= 0)
        ) {
            return
        }

        // Entries of articles carry a type and rects, and become kind 1 regions.
        if (p.articles != null && p.articles.size > 0) {
            val it = p.articles.iterator()
            while (it.hasNext()) {
                val actionLink = it.next()
                if (hideActionLinks) {
                    if (actionLink.type.equals("Phone", ignoreCase = true)
                        || actionLink.type.equals("Email", ignoreCase = true)
                        || actionLink.type.equals("Url", ignoreCase = true)
                    ) {
                        continue
                    }
                }
                // Phone links also need the telephony feature; if the check throws, the link is
                // logged and dropped.
                if (actionLink.type.equals("Phone", ignoreCase = true)) {
                    val c = AppComponent3.current().appContext
                    try {
                        val pm = c.packageManager
                        val has = pm.hasSystemFeature("android.hardware.telephony")
                        if (!has) {
                            continue
                        }
                    } catch (e1: Exception) {
                        Logger2.instance.debug(e1)
                        continue
                    }
                }

                val linkRects = actionLink.rects
                if (linkRects != null && linkRects.size > 0) {
                    // Merges consecutive rects into the current one while the next rect's top plus
                    // height equals its bottom, and adds the current rect as a region when a new
                    // line starts. Example: current left 10, right 30, bottom 10, next left 40,
                    // width 10, top 0, height 10: 0 + 10 = 10 matches, so the rect becomes left
                    // 10, right 50.
                    var rect: Rect? = null
                    for (linkRect in linkRects) {
                        if (rect == null) {
                            rect = linkRect.toRect()
                            continue
                        }
                        // merge rects belonging to same line (equal bottom coordinates)
                        if (rect.bottom == linkRect.top + linkRect.height) {
                            // Only the horizontal span grows; top and bottom stay those of the
                            // line's first rect.
                            rect.right = max(rect.right, linkRect.left + linkRect.width)
                            rect.left = min(rect.left, linkRect.left)
                        } else {
                            hitRegions.add(PageHighlight(RectF(rect), 1, actionLink))
                            rect = linkRect.toRect()
                        }
                    }
                    // Adds the last line, which the loop itself never adds.
                    if (rect != null) {
                        hitRegions.add(PageHighlight(RectF(rect), 1, actionLink))
                    }
                }
            }
        }

        // Each block can add kind 1 regions for its content type and its previous and next
        // markers, then a kind 0 region for each headline markup rect.
        if (p.blocks != null) {
            for (article in p.blocks) {
                val contentType = article.contentType
                val contentTypeRect = contentType?.rect
                if (contentType != null && contentTypeRect != null) {
                    hitRegions.add(
                        PageHighlight(
                            contentTypeRect.toRectF(1f),
                            1,
                            contentType
                        )
                    )
                }

                val previous = article.previous
                val previousRect = previous?.layoutRect
                if (previous != null && previousRect != null) {
                    hitRegions.add(
                        PageHighlight(
                            previousRect.toRectF(1f),
                            1,
                            previous
                        )
                    )
                }

                val next = article.next
                val nextRect = next?.layoutRect
                if (next != null && nextRect != null) {
                    hitRegions.add(
                        PageHighlight(
                            nextRect.toRectF(1f),
                            1,
                            next
                        )
                    )
                }

                // A block without a headline, or with no markups, keeps only the regions added
                // above.
                val headline = article.getHeadline(false) ?: continue
                headline.markups ?: continue
                if (headline.markups.size <= 0) {
                    continue
                }
                for (headline1 in headline.markups as ArrayList<LayoutRect>) {
                    hitRegions.add(
                        PageHighlight(
                            RectF(headline1.toRect()), 0,
                            article
                        )
                    )
                }
            }
        }

        // Links become kind 3 regions only if the network is connected when this runs; since
        // regions are built once, links left out stay out until release.
        if (NetworkUtils.isNetworkConnected()) {
            if (p.links != null) {
                for (actionLink1 in p.links) {
                    hitRegions!!.add(PageHighlight(RectF(actionLink1.layoutRect.toRect()), 3, actionLink1))
                }
            }
        }
    }

    fun drawItems(items: MutableCollection<PageRenderer>?, canvas: Canvas, x: Float, y: Float, scale: Float,
                  selectionPulseValue: Float, regionsList: ArrayList<RectF>?) {

        // regionsList is emptied first, even when nothing is drawn afterwards.
        if (regionsList != null) {
            regionsList.clear()
        }
        if (items == null || items.isEmpty()) {
            return
        }
        if (page == null) {
            return
        }
        // Page origin in view coordinates: size.left 100 at scale 2 with x 10 gives l = 210.
        val size = page!!.size
        val l = size.left * scale + x
        val t = size.top * scale + y

        // The canvas bounds shifted by the page origin, passed with the scale to each item's
        // visibility test.
        val clipRect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        clipRect.offset(-l, -t)

        var i = 0
        for (item in items) {
            if (canSelect(pdfContext, item) && item.isVisible(clipRect, scale)) {
                // Only highlights of kinds other than 1 and 3 pick an animator, by (i / 5) % 5
                // with five animators: counts 0–4 use animator 0, 5–9 animator 1, and 25 wraps
                // back to 0. Everything else uses animator 0, and skipped items do not advance i.
                val selectionAnimIndex: Int =
                    if (item is PageHighlight && !(item.kind == 1 || item.kind == 3)) {
                        // each animated highlight advances the animator index
                        val index = (i / animators.size) % animators.size
                        i++
                        index
                    } else {
                        0
                    }
                // The animators run from 0 to 60, so alpha lies between 0 and 1; a value of 30
                // gives 0.5.
                val alpha = animators[selectionAnimIndex].animatedValue as Int * 1f / 60
                val rect = item.drawPage(canvas, l, t, scale, selectionPulseValue, item == selectedItem, alpha)
                if (regionsList != null && rect != null) {
                    regionsList.add(rect)
                }
            }
        }
    }

    /**
     * The icon sits iconMargin in from the top and from the left edge, or from the right edge when
     * mirror is set: x 0, width 1000, size 48 and margin 4 give l = 948.
     */
    fun drawMenuIcon(canvas: Canvas, x: Float, y: Float, hitWidth: Int, width: Int, mirror: Boolean) {
        if (!menuEnabled) {
            return
        }
        val size = iconSize
        val margin = iconMargin
        val l: Int =
            if (mirror) {
                x.toInt() + width - size - margin
            } else {
                x.toInt() + margin
            }
        val t = y.toInt() + margin
        iconDrawable.setBounds(l, t, l + size, t + size)
        iconDrawable.draw(canvas)

        // The translucent triangle goes in the same corner: the rotated copy flush with the right
        // edge when mirrored, the plain one at x otherwise.
        val iconBitmap: Bitmap? = if (mirror) mirroredIconBitmap else iconBitmap
        if (iconBitmap != null) {
            val iconX =
                if (mirror) {
                    x + width - iconBitmap.width
                } else {
                    x
                }
            canvas.drawBitmap(
                iconBitmap, iconX,
                y, null
            )

            // remember where the corner triangle was drawn
            val boundsX = iconX.toInt()
            // x is truncated to an int before being stored, y is not; the bounds stay unchanged
            // when the triangle bitmap is null.
            iconBounds[boundsX.toFloat(), y, (boundsX + iconBitmap.width).toFloat()] = y + iconBitmap.height
        }
    }

    /**
     * The loading flag is passed on as allowHiRes, and a tap on a tile set only requests its
     * render.
     */
    fun drawOverlay(canvas: Canvas, x: Float, y: Float, scale: Float, loading: Boolean) = draw(canvas, scale, x, y, loading)
    fun isInteractive(): Boolean = hasBitmap()
    fun handleTap(selected: BaseRenderView.TileSet) = requestRender(selected)

    /** Draws the page at the zoom given with its top left corner at (left, top). */
    abstract fun draw(canvas: Canvas, zoomScale: Float, left: Float, top: Float, allowHiRes: Boolean)
    /** The page has something to show: its bitmap or its tiles. */
    abstract fun hasBitmap(): Boolean
    /** Renders the page's tiles of the set given. */
    abstract fun requestRender(tiles: BaseRenderView.TileSet)

    /**
     * Renders the page through ThumbnailRenderer at the given width and returns element 0,
     * converted to RGB_565, with element 1 drawn over it when both exist. The page and its issue
     * must be set, else the !! throws. Returns null when rendering gives nothing, and also when
     * only element 1 is present.
     */
    fun loadBitmap(desiredWidth: Int): Bitmap? {
        val bitmap: Array<Bitmap?>? = ThumbnailRenderer.renderPage(
            page!!.layout.issue!!, page!!.pageIndex, desiredWidth
        )
        if (bitmap != null && bitmap.isNotEmpty()) {
            try {
                // convert bitmaps to RGB_565
                if (bitmap[0] != null && bitmap[0]!!.config != Bitmap.Config.RGB_565) {
                    // The original is drawn onto a fresh RGB_565 bitmap of the same size, then
                    // recycled and replaced in the array.
                    val newBitmap = Bitmap.createBitmap(
                        bitmap[0]!!.width,
                        bitmap[0]!!.height,
                        Bitmap.Config.RGB_565
                    )
                    val canvas = Canvas(newBitmap)
                    val dithered = Paint()
                    dithered.color = Color.BLACK
                    canvas.drawBitmap(bitmap[0]!!, 0f, 0f, dithered)
                    bitmap[0]!!.recycle()
                    bitmap[0] = newBitmap
                }
                // When only one element is present, element 1 is converted the same way but not
                // returned.
                if (bitmap[0] == null || bitmap[1] == null) {
                    if (bitmap[1] != null && bitmap[1]!!.config != Bitmap.Config.RGB_565) {
                        val newBitmap = Bitmap.createBitmap(
                            bitmap[1]!!.width,
                            bitmap[1]!!.height,
                            Bitmap.Config.RGB_565
                        )
                        val canvas = Canvas(newBitmap)
                        val dithered = Paint()
                        dithered.color = Color.BLACK
                        canvas.drawBitmap(bitmap[1]!!, 0f, 0f, dithered)
                        bitmap[1]!!.recycle()
                        bitmap[1] = newBitmap
                    }
                } else {
                    val canvas = Canvas(bitmap[0]!!)
                    val matrix = Matrix()
                    // Element 1 is scaled to element 0's width before drawing: widths 1200 and 600
                    // give a factor of 2. Afterwards it is recycled and removed from the array.
                    if (bitmap[0]!!.width != bitmap[1]!!.width) {
                        val newPageScale = bitmap[0]!!.width.toFloat() / bitmap[1]!!.width
                        matrix.postScale(newPageScale, newPageScale)
                    }

                    canvas.drawBitmap(bitmap[1]!!, matrix, Paint())
                    bitmap[1]!!.recycle()
                    bitmap[1] = null
                }
            } catch (e: OutOfMemoryError) {
                Logger2.error(e)
            }
            return bitmap[0]
        }
        return null
    }

    /**
     * Drops the load task's caches, the selection, the recycled bitmap, the hit regions and the
     * bubbles, then the page; buildHitRegions runs again afterwards.
     */
    open fun release() {
        val lt = loadTask
        if (lt != null) {
            lt.clearCaches()
            loadTask = null
        }
        selectedItem = null
        if (cachedBitmap != null) {
            cachedBitmap!!.recycle()
            cachedBitmap = null
        }
        if (hitRegions != null) {
            hitRegions!!.clear()
            hitRegions = null
        }

        pendingItems?.clear()
        pendingItems = null

        page = null
    }

    open fun bindPage(newPage: IssuePage?) {
        // Rebinding the same page keeps everything only while its bitmap exists; otherwise even
        // the same page is released and set again.
        if (page === newPage && cachedBitmap != null) {
            return
        }
        release()
        page = newPage
        val it = newPage?.layout?.issue?: null
        if (it != null) {
            // A service the manager does not know counts as not active.
            serviceActive = AppComponent3.current().serviceManager.getServiceByName(it.serviceName)?.offline ?: false
        } else {
            serviceActive = false
        }
    }

    /**
     * Polls every 100 ms on the io scheduler, starting at once, and checks each tick on the main
     * thread with WeakViewPredicate; the first tick that passes goes to DelayedPostConsumer.
     * Polling goes on until a tick passes or the returned Disposable is disposed.
     */
    fun createRefreshTask(reference: WeakReference<*>): Disposable {
        val unit = TimeUnit.MILLISECONDS
        val scheduler = Schedulers.io()
        val observed = Observable.interval(0L, 100L, unit, scheduler).observeOn(AndroidSchedulers.mainThread())
        val filter = WeakViewPredicate(this, reference)
        val limited = observed.filter(filter)
        // Only the first element that passes the filter reaches DelayedPostConsumer, so the consumer runs
        // at most once.
        val single = limited.firstOrError()
        val consumer = DelayedPostConsumer(this, reference)
        val observer = single.subscribe(consumer, Functions.ON_ERROR_MISSING)
        return observer
    }

    /**
     * True when no page is bound or it has nothing to show; otherwise true only for a page of an
     * offline service that the controller reports as not available, so serviceActive false gives
     * false.
     */
    fun isHitRegionHidden(actionsHandler: PdfDocumentController?): Boolean {
        return page?.let {
            if (!isInteractive()) {
                true
            } else {
                serviceActive && actionsHandler != null && !actionsHandler.isPageAvailable(it.pageIndex)
            }
        } ?: true
    }

    /** The names the page views call this content by. */
    var pendingItems: ConcurrentLinkedQueue<CommentBubble>?
        get() = bubbles
        set(value) { bubbles = value }
    /**
     * The cast does not check elements, so highlights must hold only PageHighlight entries.
     */
    var hitRegions: ArrayList<PageHighlight>?
        @Suppress("UNCHECKED_CAST") get() = highlights as ArrayList<PageHighlight>?
        set(value) { highlights = value }
    var cachedBitmap: Bitmap?
        get() = bitmap
        set(value) { bitmap = value }
    var selectedItem: PageRenderer?
        get() = focused
        set(value) { focused = value }
    var scale: Float
        get() = bitmapScale
        set(value) { bitmapScale = value }
    var loadTask: RenderCache?
        get() = searchHighlighter
        set(value) { searchHighlighter = value }
    /**
     * The same RectF as tapArea, so drawMenuIcon's writes and reset's setEmpty act on one object.
     */
    val iconBounds: RectF
        get() = tapArea

    /** The rects of the highlights drawn last, in view coordinates. */
    @JvmField
    val highlightStyle = ArrayList<RectF>()

    fun setPage(newPage: IssuePage?) = bindPage(newPage)
    fun drawPage(canvas: Canvas, zoomScale: Float, left: Float, top: Float, allowHiRes: Boolean) = draw(canvas, zoomScale, left, top, allowHiRes)
    fun isLoaded(): Boolean = hasBitmap()
    fun isSelected(): Boolean = hasBitmap()
    fun setTileSet(tiles: BaseRenderView.TileSet) = requestRender(tiles)
    fun addTileSet(tiles: BaseRenderView.TileSet) = requestRender(tiles)
    fun subscribeTo(reference: WeakReference<*>): Disposable = createRefreshTask(reference)
    fun recycle() = release()

    /** Builds the page's hit regions and text items, once a page is set. */
    fun prepare() {
        // Regions first, then bubbles; both need page, so call this after bindPage. A second call
        // keeps the regions but refills the bubbles.
        buildHitRegions()
        populateTextItems()
    }

    fun refresh() = prepare()

    /** Forgets what was drawn for the last page: the focused region and the menu icon's bounds. */
    fun reset() {
        focused = null
        iconBounds.setEmpty()
    }

    fun clear() = reset()

    /** The page's pages come from the controller given: a page of an offline service. */
    fun isControlledBy(controller: PdfDocumentController?): Boolean = page != null && controller != null && serviceActive

    /**
     * Gives the same answer as isControlledBy.
     */
    fun needsActionIcon(controller: PdfDocumentController?): Boolean = isControlledBy(controller)

    /** Same as drawMenuIcon. */
    fun drawEdge(canvas: Canvas, x: Float, y: Float, hitWidth: Int, width: Int, mirror: Boolean) = drawMenuIcon(canvas, x, y, hitWidth, width, mirror)
    fun drawOverlays(canvas: Canvas, x: Float, y: Float, hitWidth: Int, width: Int, mirror: Boolean) = drawMenuIcon(canvas, x, y, hitWidth, width, mirror)

    /** Draws the regions given (highlights or bubbles); the rects drawn go to drawnRects when given. */
    fun drawOverlays(regions: Collection<*>?, canvas: Canvas, x: Float, y: Float, scale: Float, selectionPulseValue: Float, drawnRects: ArrayList<RectF>?) {
        // The cast is unchecked, so every element must be a PageRenderer for drawItems.
        @Suppress("UNCHECKED_CAST")
        drawItems(regions as MutableCollection<PageRenderer>?, canvas, x, y, scale, selectionPulseValue, drawnRects)
    }

    companion object {
        private const val ICON_SIZE_DIP = 24
        private const val ICON_AREA_MULTIPLIER = 2.1
        private const val ICON_MARGIN_DIP = 2

        @JvmField
        val iconSize: Int = DeviceUtils.dpToPx(ICON_SIZE_DIP)
        @JvmField
        val iconAreaSize: Int = (iconSize * ICON_AREA_MULTIPLIER).toInt()
        @JvmField
        val iconMargin: Int = DeviceUtils.dpToPx(ICON_MARGIN_DIP)
        /**
         * Five animators from 0 to 60, shared by every instance; creating them starts nothing, and
         * drawItems only reads their current values.
         */
        @JvmField
        val animators: Array<ValueAnimator> = arrayOf(
            ValueAnimator.ofInt(0, 60), ValueAnimator.ofInt(0, 60),
            ValueAnimator.ofInt(0, 60), ValueAnimator.ofInt(0, 60), ValueAnimator.ofInt(0, 60)
        )
        /** The word highlights' pulse animators: the same array. */
        @JvmField
        val highlightAnimators: Array<ValueAnimator> = animators

        @JvmStatic
        fun canSelect(activity: SleepAwareActivity?, item: PageRenderer?): Boolean {
            try {
                val us = AppComponent3.current().userSettings
                // Every region shows in full screen when the reader's "highlights in full screen"
                // switch is on, else while the reader's toolbar is shown (NewspaperView redraws the
                // page when the toolbar toggles with the switch off). The switch short-circuits
                // before the activity is touched. A null activity otherwise throws, and the catch
                // below turns that into false.
                if (us.showHighlightFullScreen || (activity!! as? NewspaperView)?.mToolBar?.isShown == true) {
                    return true
                }
                // Otherwise bubbles and kind 0 highlights are hidden, while other highlight kinds
                // and all other renderers are shown.
                return if (item is CommentBubble) {
                    false
                } else if (item is PageHighlight) {
                    item.kind != 0
                } else {
                    true
                }
            } catch (e: NullPointerException) {
                Logger2.error(e)
                return false
            }
        }
    }

    /**
     * Runs once per instance, after the field initializers above it: reads the page menu switch,
     * loads the icon and paints both corner triangles.
     */
    init {
        val appComponent = AppComponent3.current()

        @Suppress("DEPRECATION")
        val resources = appComponent.appContext.resources
        menuEnabled = appComponent.appConfiguration.pageMenu.enabled

        val color = resources.getColor(R.color.colorOnSecondary)
        iconDrawable = resources.getDrawable(R.drawable.ic_more_vert_24dp)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = color
        // Alpha 60 of 255 makes the triangle translucent.
        paint.alpha = 60

        val twoThirdsLeftPart = iconAreaSize
        iconBitmap = Bitmap.createBitmap(twoThirdsLeftPart, twoThirdsLeftPart, Bitmap.Config.ARGB_8888)
        // The path joins the top-left, bottom-left and top-right corners, filling the upper-left
        // half of the square.
        val path = Path()
        path.moveTo(0f, 0f)
        path.lineTo(0f, twoThirdsLeftPart.toFloat())
        path.lineTo(twoThirdsLeftPart.toFloat(), 0f)
        val c = Canvas(iconBitmap!!)
        c.drawPath(path, paint)

        val matrix = Matrix()
        // A 90 degree rotation moves the right angle from the top-left to the top-right corner,
        // for the mirrored corner.
        matrix.postRotate(90f)
        mirroredIconBitmap = Bitmap.createBitmap(
            iconBitmap!!, 0, 0, iconBitmap.width, iconBitmap.height, matrix,
            true
        )
    }

}
