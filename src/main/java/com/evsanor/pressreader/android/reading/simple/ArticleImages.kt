package com.evsanor.pressreader.android.reading.simple

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.article2.Article2
import app.gallery2.ImageRefreshTask
import com.bumptech.glide.Glide
import com.evsanor.nationalpost.android.R
import images.ImageUrls
import pdf.PdfDocumentController

/**
 * The article's images other than the main one, one under another with their captions; a tap on
 * an image goes to the click listener.
 */
class ArticleImages @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun interface OnImageClickListener {
        fun onImageClick(image: Article2)
    }

    /**
     * Binds the images again at the new width when the view's width changes.
     */
    inner class LayoutListener : View.OnLayoutChangeListener {
        @JvmField val outer: ArticleImages = this@ArticleImages

        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
        ) {
            if (right - left != oldRight - oldLeft && outer.article != null) {
                outer.post(ImageRefreshTask(this))
            }
        }
    }

    /** The images bound, the main one among them. */
    @JvmField var article: ArrayList<Article2>? = null
    /** The main image, shown above the text and so left out here. */
    @JvmField var imageList: Article2? = null
    /** The PDF documents, for images of downloaded issues. */
    @JvmField var listener: PdfDocumentController? = null
    @JvmField var clickListener: OnImageClickListener? = null
    private var boundWidth = 0

    init {
        orientation = VERTICAL
        addOnLayoutChangeListener(LayoutListener())
    }

    fun bind(items: ArrayList<Article2>?, mainImage: Article2?, pdfDocument: PdfDocumentController?, width: Int) {
        article = items
        imageList = mainImage
        listener = pdfDocument
        boundWidth = width
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (item in items.orEmpty()) {
            if (item == mainImage) continue
            val itemView = inflater.inflate(R.layout.article_image_item, this, false)
            val imageView = itemView.requireViewById<ImageView>(R.id.article_image)
            val captionView = itemView.requireViewById<TextView>(R.id.article_image_caption)
            val caption = item.caption?.text
            captionView.text = caption.orEmpty()
            captionView.visibility = if (TextUtils.isEmpty(caption)) View.GONE else View.VISIBLE
            imageView.tag = item
            imageView.setOnClickListener { clickListener?.onImageClick(item) }
            Glide.with(imageView).load(ImageUrls.galleryImageUrl(pdfDocument, item, width)).into(imageView)
            addView(itemView)
        }
        visibility = if (childCount > 0) View.VISIBLE else View.GONE
    }
}
