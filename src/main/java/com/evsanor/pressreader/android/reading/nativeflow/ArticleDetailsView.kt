package com.evsanor.pressreader.android.reading.nativeflow

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.api.ArticleRequests
import app.api.FirstArticleParser
import app.article2.Article
import app.article2.Article2
import app.article2.ArticleVideoItem
import app.article2.TextBlock
import app.article3.ArticleClickListener
import app.article3.ArticleImageClickConsumer
import app.article3.ArticleLoadConsumer
import app.article3.ArticleOrigin
import app.article3.DetailsOpenActionClickListener
import app.article3.DetailsOverlayClickListener
import app.article3.DetailsPanelClickListener
import app.article3.ExternalLinkClickListener
import app.article3.GalleryDismissListener
import app.article3.TranslationErrorConsumer
import app.article3.TranslationResultConsumer
import app.article3.ViewClickListener
import app.articledetails.BaseController
import app.core.Resource
import app.download2.TranslationLanguages
import app.gallery2.ArticleGalleryAdapter
import app.pagepreview.VoteBarController
import app.publications.hub.SwitchConsumer
import com.bumptech.glide.Glide
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.simple.ArticleGallery
import com.evsanor.pressreader.android.reading.simple.ArticleImages
import images.ImageUrls
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import pdf.PdfDocumentController

/**
 * Shows one article: its masthead, headline, subhead and byline, the main image, the text blocks,
 * the remaining images and the related links. The full text is loaded from the server when the
 * view is shown, and a translation replaces the text in place.
 */
class ArticleDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @JvmField val toolbar: Toolbar? = null,
    @JvmField val bottomToolbar: View? = null,
    @JvmField val controller: BaseController? = null,
) : FrameLayout(context, attrs) {

    /**
     * Receives what the reader does in the view; the article flow registers itself here.
     */
    interface Listener {
        fun onPageClick(id: Int, subtitleId: Int, anchor: View?, article: Article?)
        fun onBack()
        fun onArticleUpdated(article: Article)
        fun onArticleShown(title: Article?)
        fun onRefresh()
        fun onClose()
        fun onRetry()
        fun onPanelClick() {}
    }

    /**
     * What the view's parts (related stories, comments, tools) ask of it.
     */
    inner class ArticleViewModel {
        fun openArticle(article: Article) {
            show(article, service, articleActionHandler, null, mode, null)
        }

        fun showArticleMenu(x: Int, y: Int, anchor: View?, article: Article?) {
            listener?.onPageClick(x, y, anchor, article)
        }

        fun closeTools() {
            bottomToolbar?.visibility = View.VISIBLE
        }

        fun onAddCommentOpened() {
            bottomToolbar?.visibility = View.GONE
        }
    }

    /**
     * The headline block: headline, subhead, byline and the translation notice.
     */
    inner class ArticleHeader {
        fun onArticleLoaded(article: Article) {
            titleView.text = article.getHeadline(true)?.text.orEmpty()
            bindOptional(subtitleView, article.getSubhead()?.text)
            bindOptional(bylineView, article.byline?.text)
        }

        fun onTranslationResult(resource: Resource<Boolean>, article: Article) {
            val translated = resource is Resource.Success && resource.data == true
            translatedIntoView.visibility = if (translated) View.VISIBLE else View.GONE
            progressView.visibility = if (resource is Resource.Loading) View.VISIBLE else View.GONE
            // While the translation loads, the language asked for stays (the picker offers the
            // original back by it); a failed one clears it. (Loading cleared it too.)
            if (!translated && resource !is Resource.Loading) {
                translatedLanguageIso = null
            }
            onArticleLoaded(article)
        }
    }

    @JvmField var article: Article = Article()
    @JvmField var mainImage: Article2? = null
    @JvmField var mediaItems: ArrayList<Article2> = ArrayList()
    @JvmField var originalMediaItems: ArrayList<Article2>? = null
    @JvmField var articleActionHandler: PdfDocumentController? = null
    @JvmField var voteBarController: VoteBarController? = null
    @JvmField var isLoading = false
    @JvmField var listener: Listener? = null
    @JvmField var service: Service? = null
    @JvmField var translatedLanguageIso: String? = null
    @JvmField val translationStates = HashMap<Pair<String?, String?>, Resource<Boolean>>()
    @JvmField val viewModel = ArticleViewModel()
    @JvmField val articleHeader = ArticleHeader()
    @JvmField val disposables = CompositeDisposable()
    /**
     * The user's text size, changed on the font sheet (TextScaleUtil's ScaleChangedEvent), sizes
     * the text again while the view is shown: the event is carried through a live data as the
     * first commit's ObserverConsumer (kind 1) and ArticleSearchObserver (kind 1, this view) have it.
     */
    private val scaleChanges = androidx.lifecycle.MutableLiveData<app.pagepreview.TextScaleUtil.ScaleChangedEvent>()
    private val scaleObserver = app.publications.search.ArticleSearchObserver(1, this)
    private var scaleEvents: io.reactivex.disposables.Disposable? = null
    // Set by the app's component (showArticleDetails) when the view is made.
    @JvmField var advertisementViewBuilder: app.ads.AdvertisementViewBuilder? = null
    @JvmField var bundleManager: app.bundles.BundleManager? = null
    @JvmField var articleDetailsHelper: feeds.ArticleDetailsHelper? = null
    @JvmField var feedRegistry: app.catalog3.ServiceSubscriptions? = null
    @JvmField var statisticsSender: app.tracking.StatisticsSender? = null
    @JvmField var adsRepository: ads.AdsRepository? = null
    @JvmField var readerStatePresenter: app.mirovik.presenter.ReaderStatePresenter? = null
    /** The app's dialogs and notifications (the translation disclaimer, a failed translation). */
    val userNotification: app.core.UserNotifier get() = app.di.AppComponent3.current().booksProvider

    var origin: ArticleOrigin = ArticleOrigin.None
    val mode: ArticleOrigin
        get() = origin

    private val scrollView: ScrollView
    @JvmField val logoView: TextView
    @JvmField val secondaryLogoView: TextView?
    private val titleView: TextView
    private val subtitleView: TextView
    private val bylineView: TextView
    private val translatedIntoView: TextView
    private val mainImageView: ImageView
    private val mainCaptionView: TextView
    private val textContainer: LinearLayout
    private val linksContainer: LinearLayout
    @JvmField val articleImages: ArticleImages
    @JvmField val imageTextView: TextView
    @JvmField val progressView: View

    init {
        app.di.ComponentHolder.getInstance().showArticleDetails(this)
        LayoutInflater.from(context).inflate(R.layout.article_details_view, this, true)
        scrollView = requireViewById<ScrollView>(R.id.article_scroll)
        logoView = requireViewById<TextView>(R.id.article_logo)
        secondaryLogoView = requireViewById<TextView>(R.id.article_secondary_logo)
        titleView = requireViewById<TextView>(R.id.article_title)
        subtitleView = requireViewById<TextView>(R.id.article_subtitle)
        bylineView = requireViewById<TextView>(R.id.article_byline)
        translatedIntoView = requireViewById<TextView>(R.id.tv_translated_into)
        mainImageView = requireViewById<ImageView>(R.id.article_main_image)
        mainCaptionView = requireViewById<TextView>(R.id.article_main_caption)
        textContainer = requireViewById<LinearLayout>(R.id.article_text)
        linksContainer = requireViewById<LinearLayout>(R.id.article_links)
        articleImages = requireViewById<ArticleImages>(R.id.article_images)
        imageTextView = requireViewById<TextView>(R.id.article_bottom_image)
        progressView = requireViewById<View>(R.id.article_progress)
        articleImages.clickListener = ArticleImageClickConsumer(this)
        logoView.setOnClickListener(DetailsPanelClickListener(this))
        translatedIntoView.setOnClickListener(DetailsOverlayClickListener(this))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scaleEvents = reactive.ValueRelay.DEFAULT.flowOf(app.pagepreview.TextScaleUtil.ScaleChangedEvent::class.java)
            .subscribe(app.collections2.ObserverConsumer(1, scaleChanges))
        scaleChanges.observeForever(scaleObserver)
    }

    override fun onDetachedFromWindow() {
        scaleEvents?.dispose()
        scaleChanges.removeObserver(scaleObserver)
        super.onDetachedFromWindow()
    }

    fun setMode(mode: ArticleOrigin) {
        origin = mode
    }

    /**
     * Shows the article at once from what is known, then loads its full text.
     */
    fun show(
        article: Article,
        service: Service?,
        pdfDocument: PdfDocumentController?,
        language: TranslationLanguages.Language?,
        mode: ArticleOrigin,
        onShown: Runnable?,
    ) {
        this.article = article
        this.service = service
        this.articleActionHandler = pdfDocument
        this.origin = mode
        this.originalMediaItems = null
        this.translatedLanguageIso = null
        disposables.clear()
        isLoading = false
        mediaItems = article.getMediaItems() as ArrayList<Article2>
        bindArticle(article, mediaItems.firstOrNull())
        loadMainImage(getImageMaxWidth())
        updateHeader()
        updateText()
        updateImages(getImageMaxWidth())
        updateLayout()
        scrollView.scrollTo(0, 0)
        onShown?.run()
        loadArticle(false)
        if (language != null) {
            translate(language)
        }
    }

    /**
     * Requests the full article; the answer is merged into the shown one by ArticleLoadConsumer.
     */
    fun loadArticle(keepScroll: Boolean) {
        val name = article.getName()
        if (service == null || TextUtils.isEmpty(name) || isLoading) return
        isLoading = true
        progressView.visibility = View.VISIBLE
        disposables.add(
            ArticleRequests.buildArticlesRequest(service, hashSetOf(name), "text", null)
                .map(FirstArticleParser())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ArticleLoadConsumer(this, keepScroll), SwitchConsumer(1, this))
        )
    }

    /**
     * Loads the article again in the language given, keeping the original images for their
     * captions; a language already fetched for this article is not asked for again.
     */
    fun translate(language: TranslationLanguages.Language) {
        val key = Pair<String?, String?>(article.getName(), language.code)
        val known = translationStates[key]
        if (known is Resource.Success && known.data == true && translatedLanguageIso == language.code) return
        if (service == null) return
        translatedLanguageIso = language.code
        originalMediaItems = ArrayList(mediaItems)
        articleHeader.onTranslationResult(Resource.Loading(), article)
        disposables.add(
            ArticleRequests.buildArticlesRequest(
                service, hashSetOf(article.getName()), "text", hashMapOf("language" to language.code)
            )
                .map(FirstArticleParser())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TranslationResultConsumer(this, language), TranslationErrorConsumer(this, language))
        )
    }

    fun bindArticle(article: Article, mainImage: Article2?) {
        this.article = article
        this.mainImage = mainImage
        val issue = article.issue
        logoView.text = issue?.getNewspaper()?.title ?: issue?.title ?: ""
        mainImageView.visibility = if (mainImage != null) View.VISIBLE else View.GONE
        if (mainImage != null) {
            mainImageView.setOnClickListener(
                if (mainImage is ArticleVideoItem) ExternalLinkClickListener(this, mainImage)
                else ArticleClickListener(this, mainImage)
            )
        }
        bindOptional(mainCaptionView, mainImage?.caption?.text)
    }

    fun loadMainImage(maxWidth: Int) {
        val image = mainImage ?: return
        Glide.with(mainImageView)
            .load(ImageUrls.galleryImageUrl(articleActionHandler, image, maxWidth))
            .placeholder(PLACEHOLDER_DRAWABLE)
            .into(mainImageView)
    }

    fun getImageMaxWidth(): Int {
        val width = if (width > 0) width else resources.displayMetrics.widthPixels
        return width - paddingLeft - paddingRight
    }

    fun updateHeader() {
        articleHeader.onArticleLoaded(article)
    }

    /**
     * One paragraph view per text block; titles are set larger and annotations in italics.
     */
    fun updateText() {
        textContainer.removeAllViews()
        for (block in article.collectBlocks()) {
            block as TextBlock
            if (TextUtils.isEmpty(block.text)) continue
            val paragraph = TextView(context)
            paragraph.text = block.text
            paragraph.setTextIsSelectable(true)
            paragraph.setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.article_paragraph_spacing))
            paragraph.tag = block.type
            when (block.type) {
                2 -> paragraph.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                1 -> paragraph.setTypeface(paragraph.typeface, android.graphics.Typeface.ITALIC)
            }
            textContainer.addView(paragraph)
        }
        applyTextScale()
        updateLinks()
    }

    private fun updateLinks() {
        linksContainer.removeAllViews()
        for (link in article.annotations) {
            if (TextUtils.isEmpty(link.href)) continue
            val linkView = TextView(context)
            linkView.text = link.title ?: link.text
            linkView.setTextColor(Color.BLUE)
            linkView.setOnClickListener(ViewClickListener(this, link, 0))
            linksContainer.addView(linkView)
        }
        linksContainer.visibility = if (linksContainer.childCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Applies the article's zoom to the text, zero keeping the default size, and the user's text
     * size (TextScaleUtil's scaled base, in sp, as the first commit's text views add it).
     */
    fun applyTextScale() {
        val scale = if (article.zoomLevel > 0f) article.zoomLevel else 1f
        for (i in 0 until textContainer.childCount) {
            (textContainer.getChildAt(i) as? TextView)?.let {
                it.textScaleX = 1f
                val base = if (it.tag == 2) 20f else BASE_TEXT_SIZE
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, base * scale + app.pagepreview.TextScaleUtil.getScaledBase())
            }
        }
    }

    /**
     * The images besides the main one, under the text.
     */
    fun updateImages(width: Int) {
        articleImages.bind(mediaItems, mainImage, articleActionHandler, width)
    }

    fun loadImages() {
        updateImages(getImageMaxWidth())
    }

    fun hasScrollPosition(): Boolean = scrollView.scrollY > 0

    fun updateLayout() {
        progressView.visibility = if (isLoading) View.VISIBLE else View.GONE
        requestLayout()
    }

    /**
     * Called when loading failed: the view shows what it has.
     */
    fun refresh() {
        updateLayout()
        listener?.onArticleUpdated(article)
    }

    /** Writing a comment needs a signed-in account: the reader is told so. */
    fun showServiceUnavailable() {
        Toast.makeText(context, R.string.comments_sign_in_required, Toast.LENGTH_LONG).show()
    }

    fun setTranslationBadge(resource: Resource<Boolean>) {
        articleHeader.onTranslationResult(resource, article)
    }

    /**
     * Opens the article's images full screen, starting at the one tapped.
     */
    fun openImage(image: Article2?) {
        if (image == null) return
        val items = ArrayList<Article2>()
        mainImage?.let { items.add(it) }
        mediaItems.filterTo(items) { it != mainImage }
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar)
        val gallery = ArticleGallery(context, null)
        dialog.setContentView(gallery)
        dialog.setOnDismissListener(GalleryDismissListener(gallery))
        gallery.adapter = ArticleGalleryAdapter(gallery, items, articleActionHandler)
        gallery.currentItem = maxOf(0, items.indexOf(image))
        dialog.show()
    }

    /**
     * A video plays in the app that handles its link; any other item opens in the gallery.
     */
    fun openAction(item: Article2) {
        if (item is ArticleVideoItem) {
            ExternalLinkClickListener(this, item).onClick(this)
        } else {
            openImage(item)
        }
    }

    fun onOverlayClick() {
        listener?.onRetry()
    }

    /** The screen's toolbar, once laid out: its back arrow leaves the article. */
    fun setupCoordinator(toolbar: Toolbar) {
        toolbar.setNavigationOnClickListener { listener?.onBack() }
    }

    fun release() {
        disposables.clear()
        listener = null
        if (!isActivityDestroyed(context)) {
            Glide.with(mainImageView).clear(mainImageView)
        }
    }

    private fun bindOptional(view: TextView, text: String?) {
        view.text = text.orEmpty()
        view.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    companion object {
        private const val BASE_TEXT_SIZE = 17f

        @JvmField
        val PLACEHOLDER_DRAWABLE = ColorDrawable(Color.LTGRAY)

        /**
         * The bottom image took the place of the text under it.
         */
        @JvmStatic
        fun onBottomImageLoaded(view: ArticleDetailsView) {
            view.imageTextView.visibility = View.VISIBLE
            view.updateLayout()
        }

        @JvmStatic
        fun onRefreshArticleClick(view: ArticleDetailsView) {
            view.loadArticle(true)
            view.listener?.onRefresh()
        }

        @JvmStatic
        fun handleClick(view: ArticleDetailsView) {
            view.listener?.onPanelClick()
        }

        private fun isActivityDestroyed(context: Context): Boolean {
            var c: Context? = context
            while (c is ContextWrapper) {
                if (c is Activity) return c.isDestroyed
                c = c.baseContext
            }
            return false
        }
    }
}
