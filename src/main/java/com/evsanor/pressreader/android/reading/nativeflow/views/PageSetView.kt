/*
 * Shows issue pages as card thumbnails: one page goes into a single card, and several go into a
 * horizontal RecyclerView whose adapter builds a card per page. createPageImage is the path both
 * share. It requests the thumbnail base URL for the current service, sizes an ImageView from the
 * page's fields and adds it to the card, with a bottom label when captioned. It then loads the
 * image with Glide once the URL arrives on the main thread. Heights are capped at maxHeight, a
 * 400dp value shared by all instances, and populate clears the view first, so each call replaces
 * the previous content.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.activity.IssueDate
import app.article3.ViewClickListener
import app.core.ImageUrlBuilder
import app.core.NetworkUtils
import app.gallery.ServiceCursorHelper
import app.image2.GlideConfig
import app.image3.TopCropTransformation
import app.pagepreview.LayoutSize
import app.pagepreview.PageLinearLayoutManager
import app.logging.BaseViewHolder
import app.logging.RecyclableViewAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.RecyclerViewEx
import dimens.DeviceUtils
import app.api.ImageUrlRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import pelridor.ArticleListener
import ui.decoration.EdgeFlushSpacingDecoration
import ui.decoration.EdgeSpacingDecoration

import java.util.ArrayList

open class PageSetView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    companion object {
        val maxHeight = DeviceUtils.dpToPx(400)
    }

    inner class CardViewHolder(val card: CardView) : BaseViewHolder(card) {
        var pageImage: ImageView? = null
        init {
            ViewCompat.setElevation(card, DeviceUtils.dpToPx(4).toFloat())
        }

        override fun bind() {
            pageImage?.let {
                GlideConfig.clearView(this@PageSetView.context, it)
            }
        }
    }

    inner class PageSetAdapter(val pages: List<IssueDate>, val callback: LayoutSize) : RecyclableViewAdapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return pages.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CardViewHolder(CardView(this@PageSetView.context))

        override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
            vh as CardViewHolder
            val page = pages[position]
            // Only the first card in the list is captioned, and list cards keep their page's own
            // size instead of forced scaling.
            val captioned = position == 0
            // Old views are removed first, because createPageImage adds new ones to the card.
            vh.card.removeAllViews()
            vh.pageImage = this@PageSetView.createPageImage(page, false, captioned, callback, vh.card)
        }
    }


    val urlBuilder = ImageUrlBuilder()
    var singleImage: ImageView? = null
    var clickHandler: ArticleListener? = null
    var outerPaddingNeeded = true

    /**
     * Returns null and adds nothing when offline or when there is no current service. The page URL
     * is fetched off the main thread and loaded when it comes; an empty one loads nothing.
     */
    fun createPageImage(pageDate: IssueDate, forceScale: Boolean, forceCaption: Boolean, callback: LayoutSize, container: CardView): ImageView? {
        val service: Service? = ServiceCursorHelper.currentService()
        // Without a URL source no image view is made, so the holder's pageImage or singleImage
        // becomes null.
        val pageImageUrl: Single<String>? = if (NetworkUtils.isNetworkConnected() && service != null) {
            ImageUrlRepository.getThumbnailUrls(service).observeOn(AndroidSchedulers.mainThread())
        } else {
            null
        }

        if (pageImageUrl == null) {
            return null
        }

        val pageImage = ImageView(context)

        val order = pageDate.order
        // Forced scaling fills the callback width minus the card's horizontal padding and 30dp;
        // otherwise the page's year field is used as the width.
        var width = if (forceScale) {
            callback.width - container.paddingLeft - container.paddingRight - DeviceUtils.dpToPx(30)
        } else {
            pageDate.year
        }
        val baseWidth = width.toFloat()
        val ratio = baseWidth * 1.0f / order
        val version = pageDate.version
        val baseHeight = pageDate.month
        // Page height, rescaled against 480 for any version other than 1
        val referenceHeight = if (version != 1) ((if (version != 1) 480 else pageDate.year) * 1.0f / pageDate.year * baseHeight).toInt() else baseHeight
        // Worked example with maxHeight at 1000px: year 800, order 400, version 1 and month 700
        // give a ratio of 2 and a height of 1400. Because that is over the cap, the width shrinks
        // to 1000 / 1400 * 800 = 571 and the height becomes 1000.
        var height = (ratio * referenceHeight).toInt()
        if (height > maxHeight) {
            // With forced scaling the width is kept and only the height is clipped.
            if (!forceScale) {
                width = (maxHeight * 1.0f / height * baseWidth).toInt()
            }
            height = maxHeight
        }
        val opts = ImageUrlBuilder.Parameters(pageDate.day, pageDate.version, null, pageDate.region, pageDate.pageCount, null, pageDate.order, null, pageDate.edition)

        // The load happens later, so the view below is sized and added before any image arrives.
        // Forced scaling top-crops into those bounds; otherwise Glide is asked for exactly width
        // by height.
        pageImageUrl.subscribe { baseUrl -> if (baseUrl.isNotEmpty()) {
        val url = urlBuilder.buildUrl(baseUrl, opts)
        val req: RequestBuilder<Drawable> = Glide.with(pageImage.context).load(url)
        if (forceScale) {
            req.apply(RequestOptions.bitmapTransform(TopCropTransformation()))
        } else {
            req.apply(RequestOptions().override(width, height))
        }
        req.into(pageImage)
        } }

        container.addView(pageImage, LinearLayout.LayoutParams(width, height))

        // The caption is as wide as the image, 40dp tall, and sits at the card's bottom over the
        // image.
        if (forceCaption) {
            val label = LayoutInflater.from(pageImage.context).inflate(R.layout.page_set_bottom_label, null)
            label.findViewById<TextView>(R.id.issue).text = pageDate.series
            label.findViewById<TextView>(R.id.issue_date).text = pageDate.code
            val labelHeight = DeviceUtils.dpToPx(40)
            val labelLayout = FrameLayout.LayoutParams(width, labelHeight)
            labelLayout.gravity = Gravity.BOTTOM
            container.addView(label, labelLayout)
        }
        pageImage.setOnClickListener(ViewClickListener(this, pageDate, 1))
        return pageImage
    }

    fun populate(pages: ArrayList<IssueDate>, baseSize: Int, isRtl: Boolean, forceScale: Boolean, clickHandler: ArticleListener, callback: LayoutSize) {
        this.removeAllViews()
        this.clickHandler = clickHandler
        if (pages.isEmpty()) {
            return
        }
        if (pages.size == 1) {
            val card = CardView(this.context)
            ViewCompat.setElevation(card, DeviceUtils.dpToPx(2).toFloat())
            card.useCompatPadding = true
            this.addView(card)
            // For a lone page, scaling is always forced, and the caller's forceScale argument
            // decides whether it is captioned.
            singleImage = createPageImage(pages[0], true, forceScale, callback, card)
        } else {
            val recyclerView = RecyclerViewEx(context, null)
            val manager: LinearLayoutManager = PageLinearLayoutManager(LinearLayoutManager.HORIZONTAL)
            // Right-to-left issues reverse the layout, so the first page sits at the right.
            manager.reverseLayout = isRtl
            recyclerView.layoutManager = manager
            recyclerView.adapter = PageSetAdapter(pages, callback)
            // outerPaddingNeeded must be set before populate to choose between the two 20dp
            // decorations.
            val decoration: RecyclerView.ItemDecoration = if (outerPaddingNeeded) EdgeSpacingDecoration(DeviceUtils.dpToPx(20), pages, isRtl) else EdgeFlushSpacingDecoration(DeviceUtils.dpToPx(20), pages, isRtl)
            recyclerView.addItemDecoration(decoration)
            // The list height is baseSize capped at maxHeight, plus 20dp, so baseSize 500 under a
            // 1000 cap gives 500 plus 20dp.
            var height = baseSize
            if (height > maxHeight) {
                height = maxHeight
            }
            height += DeviceUtils.dpToPx(20)
            this.addView(recyclerView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height))
        }
    }

}
