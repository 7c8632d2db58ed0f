/*
 * A reusable publication cell: bind stores the item, clears the previous image, loads the cover,
 * updates the ribbon and configures the control panel and click handlers. The public flags are
 * read inside bind, so they must be set before it is called. The cover comes from Glide and is
 * guarded by a hash kept in the image tag; without a preview image, placeholder drawables or text
 * can stand in. While attached, the view listens for ThumbnailRefreshEvent on the shared relay to
 * redraw the ribbon. ThumbnailTransformation lets the item rework the loaded bitmap, and Glide's
 * cache identity comes from hashes of the item and the image source.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.evsanor.nationalpost.android.R
import app.dialogs.NewspaperListItem
import dimens.DeviceUtils
import app.document.LibraryDocumentItem
import app.drawable.WatermarkDrawable
import events.ThumbnailRefreshEvent
import app.mylibrary.EventConsumer
import app.image3.BitmapResizeTransform
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.util.Util
import app.payment.ProductThumbnailClickListener
import reactive.ValueRelay
import app.search.ViewClickHandler
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.security.MessageDigest

open class ThumbnailView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var model: NewspaperListItem? = null

    var thumbnailSizeExplicit = false
    var replaceTitleWithDate = false
    var showAuthor = false

    var fakeThumbnailBackground: Int? = null

    var fakeThumbnailName = false
    var fakeThumbnailAuthor = false
    var thumbnailFitXy = false

    var showControlPanel = true
    var showTitle = true
    var showDate = true
    var showDownload = true

    init {
        // Runs in the base constructor, so an override of layoutId must not depend on subclass
        // fields that are not yet initialized.
        LayoutInflater.from(context).inflate(layoutId, this)
        checkExplicitSize()
    }

    open fun checkExplicitSize() {
        val thumbnail = findViewById<ImageView>(R.id.thumbnail)
        // Explicit only when neither dimension is WRAP_CONTENT; otherwise loadThumbnail sizes the
        // image from the item.
        thumbnailSizeExplicit =
            thumbnail.layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT && thumbnail.layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT
    }

    open fun bind(model: NewspaperListItem) {
        this.model = model

        resetThumbnail()
        loadThumbnail(model)
        updateRibbon(model)

        val controlPanel = findViewById<LinearLayout>(R.id.control_panel)
        controlPanel.visibility = if (showControlPanel) View.VISIBLE else View.GONE
        if (showControlPanel) {

            // The shorter title-only bar is used only when the title is on and date, download and
            // replaceTitleWithDate are all off.
            controlPanel.layoutParams.height =
                context.resources.getDimensionPixelOffset(if (showControlPanel && showTitle && !showDate && !showDownload && !replaceTitleWithDate) R.dimen.thumbnail_control_bar_title_only_height else R.dimen.thumbnail_control_bar_height)

            val textContainer = findViewById<LinearLayout>(R.id.text_container).layoutParams as LinearLayout.LayoutParams

            // These locals shadow the flags. For example, showTitle=false, showDate=true and
            // replaceTitleWithDate=true give a visible title holding the issue date and a hidden
            // date line.
            val showTitle = showTitle || (showDate && replaceTitleWithDate)
            val showDate =
                showDate && !replaceTitleWithDate && model.newspaper !is LibraryDocumentItem

            val title = findViewById<TextView>(R.id.title)
            val date = findViewById<TextView>(R.id.date)
            val author = findViewById<TextView>(R.id.author)

            title.visibility = if (showTitle) View.VISIBLE else View.GONE
            date.visibility = if (showDate) View.VISIBLE else View.GONE
            author.visibility = if (showAuthor) View.VISIBLE else View.GONE

            if (showTitle) {
                // this.showTitle is the property, not the shadowed local, so it tells apart a real
                // title from a date shown in the title slot.
                if (this.showTitle) {
                    title.text = model.titleLazy.value
                } else if (replaceTitleWithDate) {
                    title.text = model.formatIssueDate(context)
                }
                title.maxLines = 2

                textContainer.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                // With no title line, the text area gets a fixed height instead of wrapping.
                textContainer.height =
                    resources.getDimensionPixelOffset(R.dimen.thumbnail_date_only_text_height)
            }

            if (showDate) {
                date.text = model.formatIssueDate(context)
            }

            if (showAuthor) {
                author.text = model.authorName
            }

            val downloadProgress = findViewById<DownloadProgressView>(R.id.download_progress)
            downloadProgress.visibility =
                if (showDownload) View.VISIBLE else View.GONE
            if (showDownload) {
                downloadProgress.bind(model.createAction())
            }

            controlPanel.setOnClickListener(ProductThumbnailClickListener(1, model, this))
        }

        setOnClickListener(ViewClickHandler(1, model, this))
    }

    fun updateRibbon(model: NewspaperListItem) {
        val ribbonType = model.badge
        val showRibbon = ribbonType != NewspaperListItem.Badge.None

        val ribbon = findViewById<View>(R.id.ribbon)
        ribbon.visibility = if (showRibbon) View.VISIBLE else View.GONE
        if (showRibbon) {
            setupRibbon(ribbonType)
        }
    }

    fun loadThumbnail(model: NewspaperListItem) {
        val imageView = findViewById<ImageView>(R.id.thumbnail)
        if (!thumbnailSizeExplicit) {
            // The item's size and position act as the image width and height whenever the layout
            // does not fix them.
            imageView.layoutParams.width = model.size
            imageView.layoutParams.height = model.position
        }
        // Clears the previous cover so a recycled view never shows the last item's image.
        imageView.setImageResource(0)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER

        val thumbnailTitle = findViewById<TextView>(R.id.thumbnail_title)
        thumbnailTitle.text = ""
        val thumbnailAuthor = findViewById<TextView>(R.id.thumbnail_author)
        thumbnailAuthor.text = ""

        val previewImage = model.getPreviewImage()
        if (previewImage == null) {
            // Only whether this is non-null matters here; its value is not read.
            if (fakeThumbnailBackground != null) {
                imageView.setImageResource(R.drawable.books_placeholder)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            }

            if (fakeThumbnailName) {
                thumbnailTitle.text = model.titleLazy.value
                thumbnailTitle.visibility = View.VISIBLE
            }

            if (fakeThumbnailAuthor) {
                thumbnailAuthor.text = model.authorName
                thumbnailAuthor.visibility = View.VISIBLE
            }
        } else {
            // The tag holds this hash, so a request starts only when the hash differs from the
            // last one and Glide accepts the size.
            val key = previewImage.hashCode()
            val width = model.size
            val height = model.position

            // Glide accepts a size only when each dimension is positive or Target.SIZE_ORIGINAL.
            val widthIsValid = Util.isValidDimensions(width, height)

            if (imageView.tag != key && widthIsValid) {
                // Recorded before the request starts, so a repeated call for the same source skips
                // it; resetThumbnail puts the tag back to 0.
                imageView.tag = key

                imageView.setBackgroundResource(R.drawable.publications_placholder)
                // A single WatermarkDrawable serves as both the interim image and the Glide
                // placeholder.
                imageView.setImageDrawable(logoDrawable)

                val requestBuilder = Glide.with(context)
                    .asBitmap()
                    .load(previewImage)
                    .placeholder(logoDrawable)

                val requestBuilderWithTransformation = requestBuilder
                    .transform(if (thumbnailFitXy) BitmapResizeTransform(width, height) else ThumbnailTransformation(model, previewImage))

                requestBuilderWithTransformation
                    .listener(object : RequestListener<Bitmap> {
                        // Returning false lets Glide carry on with its normal failure handling on
                        // the target.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            // After a load the view wraps the real bitmap instead of the item's
                            // preset size. Any fake title or author is hidden, and returning false
                            // lets Glide set the image.
                            if (!thumbnailSizeExplicit) {
                                imageView.layoutParams.width =
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                imageView.layoutParams.height =
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            }
                            thumbnailTitle.visibility = View.GONE
                            thumbnailAuthor.visibility = View.GONE
                            return false
                        }
                    }).into(imageView)
            }
        }
    }

    open fun resetThumbnail() {
        findViewById<ImageView>(R.id.thumbnail).run {
            // Resetting the tag means the next loadThumbnail with a nonzero hash starts a new
            // request.
            tag = 0
            setBackgroundResource(0)
            setImageDrawable(null)
        }
        findViewById<DownloadProgressView>(R.id.download_progress).run {
            model = null
            disposables.clear()
        }
    }

    open val layoutId: Int
        get() = R.layout.thumbnail_view

    private var subscription: io.reactivex.disposables.Disposable? = null

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The subscription is made only if an item was bound before attaching, but each event
        // rereads the current model, so a rebind while attached is still picked up.
        model?.let { model ->
            updateRibbon(model)
            subscription = ValueRelay.DEFAULT.flowOf(ThumbnailRefreshEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(EventConsumer(0) {
                    this@ThumbnailView.model?.let { updateRibbon(it) }
                })
        }

    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the relay subscription so a detached view no longer redraws its ribbon.
        subscription?.dispose()
    }

    open fun setupRibbon(ribbonType: NewspaperListItem.Badge) {
        val ribbon = findViewById<TextView>(R.id.ribbon)
        val params = ribbon.layoutParams as ViewGroup.MarginLayoutParams

        // The ribbon is lifted by its height, shifted left and then rotated 45° clockwise about
        // its top-left corner. With width 100 px and height 20 px, transX ≈ -70.7 + 14.1 px plus 5
        // dp, and transY = -20 px.
        val c = Math.cos(Math.toRadians(45.0))

        val transX = params.width * c * -1 + params.height * c + DeviceUtils.dpToPx(5)
        val transY = -params.height

        ribbon.translationX = transX.toFloat()
        ribbon.translationY = transY.toFloat()

        ribbon.pivotY = 0f
        ribbon.pivotX = 0f

        ribbon.rotation = 45f

        // Badge values without a label, such as None, get empty text; updateRibbon already hides
        // the ribbon for None.
        ribbon.text = when (ribbonType) {
            NewspaperListItem.Badge.Free -> resources.getString(R.string.ribbon_free)
            NewspaperListItem.Badge.SampleIssue -> resources.getString(R.string.ribbon_sample)
            NewspaperListItem.Badge.SampleBook -> resources.getString(R.string.ribbon_sample)
            NewspaperListItem.Badge.New -> resources.getString(R.string.ribbon_new)
            NewspaperListItem.Badge.Sponsored -> resources.getString(R.string.ribbon_sponsored)
            else -> ""
        }
        ribbon.isAllCaps = true

        val colorId = when (ribbonType) {
            NewspaperListItem.Badge.SampleBook -> R.color.ribbon_book_sample_background
            else -> R.color.pressreader_main_green
        }
        ribbon.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, colorId))
    }

    /**
     * Keeps the item only weakly, so a pending Glide request does not hold it. If the item is
     * collected, or if its transformBitmap returns null, the bitmap is returned unchanged.
     */
    class ThumbnailTransformation(model: NewspaperListItem, res: Any) : com.bumptech.glide.load.resource.bitmap.BitmapTransformation() {

        companion object {
            private val cacheKeyBytes: ByteArray
            private val cacheKeyPrefix = "PR_ThumbnailTransformation"

            init {
                cacheKeyBytes = cacheKeyPrefix.toByteArray(com.bumptech.glide.load.Key.CHARSET)
            }
        }

        private val modelRef = WeakReference(model)
        /**
         * Both hashes are taken at construction, so equals, hashCode and the disk key stay stable
         * after the weak reference clears.
         */
        private val modelHash: Int = model.hashCode()

        private val resHash = res.hashCode()

        /**
         * The key is the prefix bytes followed by the two hashes as 4-byte big-endian ints. Any
         * two instances with equal hashes share cached bitmaps, which matches equals and hashCode
         * below.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(cacheKeyBytes)
            messageDigest.update(ByteBuffer.allocate(4).putInt(modelHash).array())
            messageDigest.update(ByteBuffer.allocate(4).putInt(resHash).array())
        }

        override fun transform(
            pool: com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
        ): Bitmap {
            val currentModel = modelRef.get() ?: return toTransform
            return currentModel.transformBitmap(toTransform) ?: toTransform
        }

        override fun equals(other: Any?): Boolean {
            return other is ThumbnailTransformation
                    && modelHash == other.modelHash
                    && resHash == other.resHash
        }

        override fun hashCode(): Int {
            // Combines the same three values as equals and the disk key, using the usual 31
            // multiplier.
            var result = cacheKeyPrefix.hashCode()
            result = 31 * result + modelHash
            result = 31 * result + resHash
            return result
        }
    }

    companion object {
        /**
         * One drawable instance is shared by every ThumbnailView in the process.
         */
        val logoDrawable = WatermarkDrawable()
    }

}
