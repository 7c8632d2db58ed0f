/*
 * A frame layout that shows a newspaper page image under a "fog" overlay, which darkens everything
 * outside the current article's rectangle. showPage picks an image source in order: a locally
 * available document page, a network image when connected, or composited thumbnails from the
 * issue's pages directory. updateFog sizes a fog bitmap from the page's section and cuts out the
 * article bounds, animating when the cut-out moves. Callers set navigationState, issue and
 * articleActionHandler before showing pages.
 */
package com.evsanor.pressreader.android.radio.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.article.model.ArticleItem
import app.article.model.NavigationState
import com.evsanor.nationalpost.android.R
import app.core.NetworkUtils
import drawing.FogRevealEvaluator
import pdf.PdfDocumentController as ArticleActionHandler
import app.image.ImageLoaderManager
import app.image.PdfPageTask
import app.image.RadioLogoTask
import app.image.ScaleSteps
import app.image.ThumbnailRenderer
import library.MyLibraryItem
import logging.Logger2
import app.radio2.RadioPagePreviewRunnable
import app.radio2.ViewActionRunnable
import java.util.Locale
import kotlin.math.ceil

open class RadioPagePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * This holds the page currently shown, and -1 means none. Repeated showPage calls for the same
     * page are ignored.
     */
    var pageIndex = -1
    /**
     * The article rectangle from the last fog draw, in fog-bitmap coordinates. Resetting it to
     * null on a page change makes the next fog appear without animation.
     */
    var currentRect: RectF? = null
    /**
     * The fog bitmap is reused across updates while its dimensions stay the same.
     */
    var fogBitmap: Bitmap? = null
    lateinit var pagePreview: ImageView
    lateinit var pagePreviewFog: ImageView
    var fogAnimator: ValueAnimator? = null
    var issue: MyLibraryItem? = null
    var navigationState: NavigationState? = null
    var articleActionHandler: ArticleActionHandler? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.radio_page_preview, this)
        pagePreview = findViewById(R.id.page_preview)
        pagePreviewFog = findViewById(R.id.page_preview_fog)
    }

    open fun showPage(article: ArticleItem) {
        val pageNumber = article.pageNumber
        if (pageNumber == pageIndex) {
            return
        }
        pageIndex = pageNumber
        currentRect = null
        pagePreviewFog.setImageBitmap(null)
        pagePreview.setImageBitmap(null)
        val state = navigationState
        // Without a section for this page the method returns with both images already cleared, so
        // the preview stays blank.
        val section = state?.sectionsById?.get(pageIndex) ?: return
        // Scale is index over total; for example, index 3 and total 4 give 0.75.
        val scale = section.index.toFloat() / section.total.toFloat()
        val handler = articleActionHandler
        // For a locally available page, the document page is rendered at preview height times
        // scale. The !! operators throw if the handler's document or issue is null.
        if (handler?.isPageAvailable(pageIndex) == true) {
            ImageLoaderManager.getInstance().submit(
                PdfPageTask(
                    articleActionHandler?.getDocument(pageIndex, true)!!, pagePreview, issue!!, pageIndex,
                    (pagePreview.height * scale).toInt(), ViewActionRunnable(0, this@RadioPagePreview)
                )
            )
        } else if (NetworkUtils.isNetworkConnected()) {
            state?.apply {
                val height = pagePreview.height
                // For a height of 800 at scale 0.75, 600 exceeds 500, so the size comes from
                // 480/0.75 = 640. For a height of 1200 at scale 0.25, 300 does not exceed 500 but
                // the height exceeds 1000, so 1000 is used. Either value is rounded by
                // roundToLargeStep.
                val mSize = when {
                    height * scale > 500f -> ScaleSteps.roundToLargeStep(
                        (480f / scale).toInt()
                    )
                    height > 1000 -> ScaleSteps.roundToLargeStep(1000)
                    else -> ScaleSteps.roundToLargeStep(height)
                }

                ImageLoaderManager.getInstance().submit(
                    RadioLogoTask(
                        pagePreview,
                        String.format(Locale.US, issueId, mSize, pageIndex),
                        RadioPagePreviewRunnable(this@RadioPagePreview)
                    )
                )
            }
        } else {
            issue?.apply {
                var bitmap: Bitmap? = null
                // Offline, the page's thumbnails are layered onto a bitmap with the first one's
                // size and config. If the first is missing or has no config, the preview is set to
                // null.
                val pages = ThumbnailRenderer.render(getPagesDir(), pageIndex)
                if (pages.isNotEmpty() && pages[0] != null) {
                    val bitmapConfig = pages[0].config
                    if (bitmapConfig != null) {
                        bitmap = Bitmap.createBitmap(
                            pages[0].width,
                            pages[0].height,
                            bitmapConfig
                        )
                        val canvas = Canvas(bitmap)
                        for (page in pages) {
                            page?.let {
                                canvas.drawBitmap(it, Matrix(), null)
                            }
                        }
                    }
                }
                pagePreview.setImageBitmap(bitmap)
                pagePreview.visibility = View.VISIBLE
            }
        }
    }

    open fun updateFog() {
        navigationState?.apply {
            // With no page for the current section and index, the fog is left unchanged.
            val page = getPage(sectionIndex, pageIndex) ?: return
            val section = sectionsById[pageIndex]
            // Scale maps section.total onto the view height. With a height of 600 and a total of
            // 1200 the scale is 0.5, so an index of 900 gives a 450×600 fog.
            val scale = pagePreview.height / (section.total.toDouble())
            // A zero height, meaning the view is not yet laid out, skips drawing.
            if (scale <= 0) return
            val c_w = ceil(section.index * scale).toInt()
            val c_h = ceil(section.total * scale).toInt()
            if (fogBitmap == null || fogBitmap!!.width != c_w || fogBitmap!!.height != c_h) {
                try {
                    fogBitmap = Bitmap.createBitmap(c_w, c_h, Bitmap.Config.ARGB_8888)
                } catch (t: Throwable) {
                    Logger2.instance.error(t)
                    pagePreviewFog.setImageBitmap(null)
                    return
                }
            }

            fogBitmap?.apply {
                val oldRect = currentRect
                currentRect = page.bounds.toRectF(scale.toFloat())
                val path = Path()
                currentRect?.let { rect ->
                    path.addRoundRect(rect, 4.0f, 4.0f, Path.Direction.CW)
                }
                val canvas = Canvas(this)
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                // Darken everything except the current article's bounds
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    canvas.clipOutPath(path)
                else {
                    @Suppress("DEPRECATION")
                    canvas.clipPath(path, Region.Op.XOR)
                }
                // Clipping keeps the rounded article rectangle clear while the rest is darkened by
                // about 53%.
                canvas.drawARGB(136, 0, 0, 0)
                // Any running animation is cancelled first. The first rectangle after a page
                // change is shown directly; otherwise FogRevealEvaluator animates from the old
                // rectangle to the new one over 750 ms.
                fogAnimator?.cancel()
                if (oldRect == null) {
                    pagePreviewFog.setImageBitmap(this@apply)

                } else {
                    fogAnimator = ValueAnimator.ofObject(
                        FogRevealEvaluator(pagePreviewFog, this),
                        oldRect,
                        currentRect
                    ).setDuration(750).apply { start() }
                }
            }
        }
    }
}
