/*
 * Binds one article list item to a card view: the headline, status and date lines, comment and
 * similar-story counts, tags, description, top image, and a social section showing a comment
 * preview, bookmark or section label. bindItem stores the service, calls bind (which runs
 * bindArticle by default), then rebuilds the social section and finally calls onBindListener.
 * bindArticle resets the previous binding, chooses the article's image layout, and sizes and loads
 * the image through createLayoutParams and adjustHeight, either at once or from a posted runnable
 * if the view has no width yet. The item being shown (articleCard), the service and the tag on
 * socialInfoBody are the state shared between these steps. Subclasses change behavior by
 * overriding the open hooks.
 */
package app.articles.preview

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.SpannableString
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.activity.Comment
import app.activity.UserActivity
import app.article2.Article
import app.article2.Article2
import app.article2.ArticleVideoItem
import app.article3.ArticleOrigin
import app.books3.ClickActionListener
import app.catalog.items2.ArticleItem
import app.catalog.items2.ListItem
import app.comments2.CommentThreadAdapter
import app.context.NavigationBarController
import app.di.AppComponent3
import app.image2.GlideConfig
import app.image3.AddVideoLogoTransformation
import app.image3.TopCropInsideTransformation
import app.pagepreview.LayoutSize
import app.pagepreview.TextScaleUtil
import billing2.TagSectionClickListener
import app.settings3.AppConfig
import app.view.DebouncedClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.newspaperview.SearchClickListener
import com.evsanor.pressreader.android.reading.nativeflow.views.SocialInfoBookmark
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel
import com.evsanor.pressreader.android.view.AvatarView
import dimens.DeviceUtils
import pdf.PdfDocumentController
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import images.ImageRequestFactory
import library.MyLibraryItem
import timber.log.Timber
import pelridor.ArticleListener
import java.util.Locale
import kotlin.math.min

open class ArticleCardBase(itemView: View) : BaseViewHolder(itemView) {
    var service: Service? = null
    var articleCard: ArticleItem? = null

    /**
     * Read once, when the holder is constructed, and reused for every item bound to it.
     */
    val appConfiguration: AppConfig =
        AppComponent3.current().appConfiguration

    val dividerView: View? =
        itemView.findViewById(R.id.divider)
    val titleView: TextView =
        itemView.findViewById(R.id.title)
    val descriptionView: TextView? =
        itemView.findViewById(R.id.description)
    val downloadedIcon: ImageView? =
        itemView.findViewById(R.id.downloadedIcon)
    /**
     * Each lookup marked nullable may find nothing, because layouts that use this holder do not
     * all contain every view; every use checks for null.
     */
    val imageView: ImageView? =
        itemView.findViewById(R.id.image) as ImageView?
    val imageContainer: View? =
        itemView.findViewById<View?>(R.id.image_container) ?: imageView
    val statusView: TextView? =
        itemView.findViewById(R.id.status)
    val tagsPanel: TagsPanel? =
        itemView.findViewById(R.id.tags_panel)
    val statusLine2View: TextView? =
        itemView.findViewById(R.id.status_line2)
    val statusCommentsView: TextView? =
        itemView.findViewById(R.id.status_comments)
    val statusSimilarView: TextView? =
        itemView.findViewById(R.id.status_similar)
    val statusCommentsCaptionView: TextView? =
        itemView.findViewById(R.id.status_comments_caption)
    val statusSimilarCaptionView: TextView? =
        itemView.findViewById(R.id.status_similar_caption)
    val socialInfoBody: ViewGroup? =
        itemView.findViewById(R.id.social_info_body)
    val contextMenuIcon: ImageView? =
        itemView.findViewById(R.id.image_contextMenu)
    val socialInfoInfoView: View? =
        itemView.findViewById(R.id.social_info_info)
    val socialInfoTextView: TextView? =
        itemView.findViewById(R.id.social_info_text)
    /**
     * Built in code rather than found in the layout; bindItem adds it to socialInfoBody only when
     * a bookmark has a comment.
     */
    val bookmarkView: SocialInfoBookmark =
        SocialInfoBookmark(itemView.context)
    val socialInfoIcon: ImageView? =
        itemView.findViewById(R.id.social_info_icon)
    val avatarView: AvatarView? =
        itemView.findViewById(R.id.status_avatar)
    val statusFrame: View? =
        itemView.findViewById(R.id.status_frame)
    val articleStatusLine: View? =
        itemView.findViewById(R.id.article_status_line)

    /*
     * The card's views and hooks under the names the Java cards (ArticleTextViewHolder,
     * SingleCellViewHolder, RelatedStoriesViewHolder) use: the same views, and hooks that run the
     * Kotlin ones, so an override under either name takes part in binding.
     */
    @JvmField val headline: TextView = titleView
    @JvmField val body: TextView? = descriptionView
    @JvmField val byline: TextView? = statusView
    @JvmField val image: ImageView? = imageView
    /** The status block under the headline, whose height the text-first card adds to its image. */
    @JvmField val headlineContainer: View? = statusFrame

    /** Binds the article item; bindItem calls it. */
    open fun bind(
        item: ArticleItem,
        listener: ArticleListener,
        actionHandler: PdfDocumentController?,
        imageSize: LayoutSize,
        origin: ArticleOrigin
    ) = bindArticle(item, listener, actionHandler, imageSize, origin)

    /** Sizes and loads the top image once the view is measured. */
    open fun adjustHeight(actionHandler: PdfDocumentController?, imageSize: LayoutSize, article: Article2) =
        loadTopImage(actionHandler, imageSize, article)

    /** The top image's layout params for the given list width. */
    open fun createLayoutParams(width: Int, article: Article2): ViewGroup.LayoutParams? =
        computeImageLayoutParams(width, article)

    /**
     * Does nothing by default; bindItem calls it as its last step, after the social section is
     * built.
     */
    var onBindListener: (ArticleCardBase) -> Unit = {}

    /**
     * A single comment row, inflated once per holder and reused for every bound item. It is
     * inflated with socialInfoBody as the parent for layout params but is not attached;
     * bindCommentPreview adds it.
     */
    val commentPreview: CommentThreadAdapter.CommentViewHolder = CommentThreadAdapter.CommentViewHolder(
        LayoutInflater.from(itemView.context).inflate(
            R.layout.article_comments_comment_preview,
            socialInfoBody, false
        ), appConfiguration.featureFlags.isReaderExternalLinksEnable
    )


    /**
     * Cancels the image load and clears the image view's tag so a recycled holder does not keep
     * the old picture.
     */
    override fun unbind() {
        clearImage()
    }

    override fun bindItem(
        service: Service,
        item: ListItem,
        listener: ArticleListener,
        actionHandler: PdfDocumentController?,
        articlePreviewLayoutManager: LayoutSize,
        mode: ArticleOrigin
    ) {
        // Cards show article items only.
        val model = item as ArticleItem
        this.service = service
        // Must run before the social section below: bindArticle sets articleCard, hides
        // socialInfoBody and clears its tag, and the code below depends on that state.
        bind(model, listener, actionHandler, articlePreviewLayoutManager, mode)

        val socialInfo = model.social
        val follwedSection = model.section
        val textView = socialInfoTextView
        val iconView = socialInfoIcon
        val layoutView = socialInfoInfoView
        val body = socialInfoBody
        if (socialInfo != null && body != null) {
            // bindArticle clears body.tag after hiding the body and info row, so the social
            // section is rebuilt on every bind; body.tag holds the socialInfo it shows.
            if (socialInfo != body.tag) {
                body.tag = socialInfo
                body.removeAllViews()
                body.visibility = View.GONE
                layoutView?.visibility = View.GONE
                iconView?.visibility = View.VISIBLE
                var isSectionShown = false
                // In TopNews mode, a section that is not displayable shows its title in the info
                // row. isSectionShown then keeps the commented and bookmarked labels below from
                // replacing that title.
                if (mode == ArticleOrigin.TopNews && follwedSection != null && !follwedSection.isDisplayable) {
                    isSectionShown = true
                    layoutView?.visibility = View.VISIBLE
                    iconView?.visibility = View.GONE
                    textView?.text = follwedSection.title
                }
                // Also set to true once the bookmarked label is shown, so a bookmark label is not
                // replaced by the bumped label for votes or other users' posts.
                var isFollowedSectionShown = isSectionShown
                val userPostsCommentHolder = socialInfo.userPosts
                val otherUserPostsCommentHolder = socialInfo.otherUserPosts

                // The user's own comment wins over bookmarks, votes and other users' posts: only
                // its preview is bound, and none of the else branch runs.
                if (userPostsCommentHolder != null) {
                    if (!isSectionShown) {
                        layoutView?.visibility = View.VISIBLE
                        iconView?.setImageResource(R.drawable.ic_commented_small)
                        textView?.setText(R.string.commented)
                    }
                    bindCommentPreview(userPostsCommentHolder, listener)
                } else {
                    if (socialInfo.bookmarks != null) {
                        if (!isSectionShown) {
                            isFollowedSectionShown = true
                            layoutView?.visibility = View.VISIBLE
                            iconView?.setImageResource(R.drawable.ic_bookmark_black_24dp)
                            textView?.setText(R.string.bookmarked)
                        }
                        val bookmark = socialInfo.bookmarks
                        // Reads as (size ?: 0) > 0, so a null list counts as no comments.
                        val hasComments = bookmark.comments?.size ?: 0 > 0
                        if (hasComments) {
                            body.addView(bookmarkView)
                            body.visibility = View.VISIBLE
                            // Only the first comment of the bookmark is shown.
                            val comment = bookmark.comments?.getOrNull(0) as UserActivity.Bookmarks.UserComment?
                            val authorName = comment!!.nickname
                            bookmarkView.txtUsername.text = authorName
                            bookmarkView.txtUsername.run {
                                setTextSize(
                                    TypedValue.COMPLEX_UNIT_SP,
                                    (TextScaleUtil.getScaledBase() + 14).toFloat()
                                )
                                setLineSpacing(0.0f, 1.1f)
                            }
                            TextScaleUtil.applyMerriweather(bookmarkView.txtText)
                            bookmarkView.imgAvatar.setAvatar(authorName, comment.photoUrl)
                            bookmarkView.txtMore.visibility = View.GONE
                            bookmarkView.txtText.ellipsize = TextUtils.TruncateAt.END
                            bookmarkView.txtText.maxLines = 10

                            // The comment text is shown inside literal double quotes; longer text
                            // is cut after 10 lines with an ellipsis.
                            bookmarkView.txtText.text = String.format("\"%s\"", comment.text)
                        }
                        val labels = bookmark.labels
                        // articleCard is the item set by bindArticle during this bind. The flag is
                        // stored there so the next bindArticle call shows or hides the info row to
                        // match.
                        articleCard?.let { item ->
                            item.isExpanded = labels.isNotEmpty()
                        }
                        if (labels.isNotEmpty()) {
                            // Labels are joined with ", ". For example, ["Work", "Later"] becomes
                            // "Work, Later". The joined text replaces the bookmarked or section
                            // title text even when those were set above.
                            val sb = StringBuilder()
                            for (l in labels) {
                                if (sb.isNotEmpty()) {
                                    sb.append(", ")
                                }
                                sb.append(l)
                            }
                            textView?.text = sb.toString()
                        }
                    } else if (socialInfo.hasVotes && !isFollowedSectionShown) {
                        layoutView?.visibility = View.VISIBLE
                        iconView?.setImageResource(R.drawable.ic_bump_filled_small)
                        textView?.setText(R.string.bumped)
                    }
                    // bindCommentPreview removes the body's children first, so when other users
                    // have posted, their comment preview replaces any bookmark view added above.
                    if (otherUserPostsCommentHolder != null) {
                        if (!isFollowedSectionShown) {
                            layoutView?.visibility = View.VISIBLE
                            iconView?.setImageResource(R.drawable.ic_bump_filled_small)
                            textView?.setText(R.string.bumped)
                        }
                        bindCommentPreview(otherUserPostsCommentHolder, listener)
                    }
                }
            }
        } else {
            // Reached when the item has no social info or the layout has no social body. A primary
            // attachment is bound as a comment preview; if there is none, a non-displayable
            // followed section shows its title.
            val article = model.article
            val attachment = article.getPrimaryAttachment()

            if (null != attachment) {
                bindCommentPreview(attachment, listener)
            } else if (null != follwedSection && null != body) {
                // As above, the tag holds what the body shows. bindArticle has already cleared it,
                // so in practice this branch runs on each bind.
                if (follwedSection != body.tag) {
                    body.tag = follwedSection
                    body.removeAllViews()
                    body.visibility = View.GONE
                    if (!follwedSection.isDisplayable) {
                        layoutView?.visibility = View.VISIBLE
                        iconView?.visibility = View.GONE
                        textView?.text = follwedSection.title
                    }
                }
            }
        }
        onBindListener.invoke(this)
    }

    /**
     * Fills socialInfoBody with the shared commentPreview row: removes the old children, adds the
     * row, fills it with the comment, and wires its click handlers.
     */
    fun bindCommentPreview(
        comment: Comment,
        listener: ArticleListener
    ) {
        socialInfoBody?.run {
            removeAllViews()
            commentPreview.itemView.let { view ->
                addView(view)
                visibility = View.VISIBLE
            }
            commentPreview.populate(0, comment, true)
            commentPreview.itemView.let { commentView ->
                commentView.setOnClickListener(
                    ClickActionListener(
                        this@ArticleCardBase,
                        listener,
                        comment,
                        1
                    )
                )
                // Applied on every bind because the row is reused for every item bound to this
                // holder.
                commentPreview.commentLayout.setBackgroundResource(R.drawable.comments_preview_rounded_bg)

                // The avatar uses the full name if it is not empty, otherwise the logon name. This
                // is skipped while service is null, which is the case until bindItem has run once.
                service?.let { service ->
                    val nickname: String? =
                        service.fullName.takeIf { !it.isNullOrEmpty() } ?: service.logonName
                    commentView.findViewById<AvatarView>(R.id.write_comment_avatar)
                        .setAvatar(nickname, service.photoUrl)
                }

                commentView.findViewById<View>(R.id.write_comment)
                    .setOnClickListener(ArticleClickListener2(this@ArticleCardBase, listener, comment))
            }
        }
    }


    /**
     * Applies the shared text styles to the title, status and description. Subclasses override it
     * to restyle the text.
     */
    open fun layoutTitle() {
        TextScaleUtil.applyArticleStyles(
            titleView, null, statusView, descriptionView
        )
    }

    /**
     * Resets everything a previous item may have set, then binds the new article: text, counts,
     * tags, status lines, click handlers, description, image and the downloaded icon. The default
     * bind delegates here.
     */
    open fun bindArticle(
        articleCardView: ArticleItem,
        listener: ArticleListener,
        actionHandler: PdfDocumentController?,
        articlePreviewLayoutManager: LayoutSize,
        mode: ArticleOrigin
    ) {
        // Runs first so that an image load still in progress for the previous item cannot finish
        // into this card.
        clearImage()

        val article = articleCardView.article
        val config = articleCardView.displayConfig
            ?: ArticleItem.DisplayConfig()
        this.articleCard = articleCardView
        socialInfoBody?.visibility = View.GONE
        socialInfoBody?.tag = null
        // The info row stays visible only if the item was marked expanded earlier, when bookmark
        // labels were shown in bindItem.
        socialInfoInfoView?.visibility = View.VISIBLE.takeIf { articleCardView.isExpanded }
            ?: View.GONE

        titleView.run {
            val headline = article.getHeadline(true)
            val text = headline?.text ?: ""

            // Search keywords are highlighted in the headline, with the summary prefix added; the
            // final 0 is passed as the start argument.
            setText(
                ArticleBinder.highlightSearchPhrase(
                    context,
                    text,
                    article.summaryPrefix ?: "",
                    article.keywords,
                    0
                )
            )
        }

        val appFeatures = appConfiguration
        statusCommentsView?.let { commentsView ->
            val commentCount = article.priority
            val visibility =
                commentCount > 0 && appFeatures.featureFlags.isCommentsEnabled
            if (visibility) {
                commentsView.visibility = View.VISIBLE
                commentsView.text = article.priority.toString()

                commentsView.setOnClickListener(
                    ArticleClickListener(
                        article = article,
                        listener = listener
                    )
                )
            } else {
                commentsView.visibility = View.GONE
            }

            statusCommentsCaptionView?.let { captionView ->
                captionView.text = captionView.resources.getString(R.string.comments)
                    .lowercase(Locale.getDefault())
                captionView.visibility =
                    if (visibility && !config.hideCommentsCaption) View.VISIBLE else View.GONE
                captionView.setOnClickListener(ExpandClickListener(this@ArticleCardBase))
            }
        }

        statusSimilarView?.let { similar ->
            val visibility = article.pageIndex > 0
                    && appFeatures.readingSettings.showSimilarArticle

            if (visibility) {
                similar.visibility = View.VISIBLE
                similar.text =
                    similar.resources.getString(R.string.more_articles, article.pageIndex)

                similar.setOnClickListener(
                    ArticleClickListener3(
                        article = article,
                        listener = listener
                    )
                )
            } else {
                similar.visibility = View.GONE
            }

            statusSimilarCaptionView?.let { captionView ->
                captionView.visibility =
                    if (visibility && config.hideSimilarStoriesCaption.not()) View.VISIBLE else View.GONE
                captionView.setOnClickListener(
                    SearchClickListener(
                        1,
                        this@ArticleCardBase
                    )
                )
            }
        }

        val isBookmarksMode = appFeatures.featureFlags.isBookmarksEnabled
        var contextMenuView = contextMenuIcon
        // In bookmarks mode the status frame is hidden and the menu icon becomes a bookmark. It is
        // filled and tinted with colorPrimary when the article has legacy text or selections, and
        // otherwise outlined and tinted with colorControlNormal.
        if (isBookmarksMode && config.showBookmarks) {
            statusFrame?.visibility = View.GONE
            val isAnnotated =
                article.legacyText != null || article.hasSelections()
            contextMenuView?.let { menuView ->
                menuView.setImageResource(if (isAnnotated) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark)
                menuView.setColorFilter(
                    PorterDuffColorFilter(
                        ContextCompat.getColor(
                            menuView.context,
                            if (isAnnotated) R.color.colorPrimary else R.color.colorControlNormal
                        ), PorterDuff.Mode.SRC_IN
                    )
                )
            }
        }

        val tagsPanel = tagsPanel
        val statusView = statusView
        // The status line is repositioned only when the status frame exists and the status view
        // and status line share a parent, because its RelativeLayout rules refer to R.id.status
        // and R.id.tags_panel as siblings.
        if (statusFrame?.takeIf { statusView?.parent == articleStatusLine?.parent } != null) {
            val hasIcon = article.issue?.hasCoverUrl() == true
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // With an issue cover the status line goes to the right of the status (and below
                // the tags panel, if there is one); without a cover it goes below the status.
                // alignWithParent makes a rule whose anchor is gone align to the parent instead.
                addRule(if (hasIcon) RelativeLayout.RIGHT_OF else RelativeLayout.BELOW, R.id.status)
                if (hasIcon) tagsPanel?.let {
                    addRule(RelativeLayout.BELOW, R.id.tags_panel)
                    alignWithParent = true
                }
            }
            articleStatusLine?.layoutParams = layoutParams
        }

        tagsPanel?.let {
            if (article.overlays.isEmpty()) {
                // INVISIBLE rather than GONE, so an empty tags panel still takes up its space.
                it.visibility = View.INVISIBLE
            } else {
                it.visibility = View.VISIBLE
            }

            val scale = DeviceUtils.density
            // 14 multiplied by the screen density, which is 14dp expressed in pixels.
            val tPanelTextSize = 14 * scale

            it.setClickable(true)
            it.listener = TagSectionClickListener(listener)
            it.explicitTextSize = tPanelTextSize
            it.tags = article.overlays
        }

        // The status view is made visible here; the issue branch below may hide it again.
        if (statusView != null && statusView.visibility != View.VISIBLE) {
            statusView.visibility = View.VISIBLE
        }

        val author = article.author
        val authorAvatar = avatarView
        val line2View = statusLine2View
        // Three cases: an author shows the author's name, date and avatar; an issue shows the
        // issue date or a name, plus the issue label or subhead; otherwise only the status text is
        // cleared.
        if (author != null) {
            statusView?.let {
                it.text = author.creatorName
                it.setCompoundDrawables(null, null, null, null)
            }
            line2View?.let {
                it.text = ArticleBinder.formatRelativeDate(
                    context = itemView.context,
                    date = author.created
                )
            }
            authorAvatar?.let {
                it.visibility = View.VISIBLE
                it.setAvatar(author.creatorName, author.iconUrl)
            }
        } else if (article.issue != null) {
            authorAvatar?.visibility = View.GONE
            val issue = article.issue
            issue?.let {
                val text =
                    if (config.showIssueAuthorOrPublicationNameInsteadDate) {
                        // Uses the subhead text if there is one, otherwise the issue title,
                        // otherwise an empty string.
                        article.subhead?.text ?: it.title ?: ""
                    } else {
                        ArticleBinder.formatIssueDate(itemView.context, it)
                    }

                line2View?.text = text
            }
            statusView?.let {
                it.setCompoundDrawables(null, null, null, null)

                if (config.hideIssueTitle) {
                    it.visibility = View.GONE
                    it.text = null
                } else {
                    // PelriDor shows the subhead instead of the issue label. The status is hidden
                    // when there is no subhead.
                    if (mode == ArticleOrigin.PelriDor || issue == null) {
                        article.subhead?.let { subhead ->
                            it.text = subhead.text
                            it.visibility = View.VISIBLE
                        } ?: run {
                            it.visibility = View.GONE
                            it.text = null
                        }
                    } else {
                        ArticleBinder.bindIssueLabel(issue, it, false)
                    }
                }
            }
        } else {
            statusView?.text = null
        }

        layoutTitle()

        contextMenuView?.setOnClickListener(
            ArticleCardClickListener(
                article = article,
                listener = listener
            )
        )

        itemView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                listener.onArticleClick(article)
            }
        })

        // The best-fit layout is stored on the article, so it is computed only the first time and
        // reused on later binds. If it stays null, the card has no image.
        if (article.layout == null) {
            article.layout = articlePreviewLayoutManager.findBestFit(article)
        }

        val hasImage = article.layout != null
        descriptionView?.let { descriptionView ->
            var desc = article.plainText ?: ""

            // With the default hooks a card shows a non-empty description only when it has no
            // image. ArticleTextViewHolder's own bind shows it when its config always shows it.
            if ((hasImage && hidesDescriptionOnImage()) || desc.isEmpty() || !isDescriptionEnabled()) {
                descriptionView.visibility = View.GONE
            } else {
                TextScaleUtil.applyMerriweather(descriptionView)
                descriptionView.text = desc
                descriptionView.visibility = View.VISIBLE
            }
        }


        imageView?.let { imageView ->
            if (!hasImage) {
                imageContainer?.visibility = View.GONE
                dividerView?.visibility = View.VISIBLE
            } else {
                article.layout?.let { layout ->
                    createLayoutParams(articlePreviewLayoutManager.width, layout)

                    // With a measured width the image is sized and loaded now. Otherwise the work
                    // is posted to the view's message queue, since a width of zero would give the
                    // wrong size.
                    if (imageView.width > 0) {
                        adjustHeight(actionHandler, articlePreviewLayoutManager, layout)
                    } else {
                        imageView.post(
                            ArticlePreviewRunnable(
                                owner = this,
                                data = actionHandler,
                                layoutManager = articlePreviewLayoutManager,
                                preview = layout
                            )
                        )
                    }
                }
            }
        }

        downloadedIcon?.takeIf {
            // The downloaded icon appears only when the My Library tab is active, some library
            // item's issueId matches the article's issue id, and the config does not hide it. In
            // every other case it is set to GONE.
            if (AppComponent3.current().libraryProvider.activeButton ==
                NavigationBarController.NavigationButton.MY_LIBRARY
            )
                AppComponent3.current().pressManager.getAllItems()
                    .any { item -> (item as MyLibraryItem).issueId == article.issue?.id }
                        && articleCardView.displayConfig?.hideIssueDownloadedIcon != true
            else false
        }?.let {
            it.visibility = View.VISIBLE
        } ?: run {
            downloadedIcon?.visibility = View.GONE
        }
    }

    /**
     * False only for ArticleTextViewHolder, so by default every other card hides its description
     * when there is an image.
     */
    open fun hidesDescriptionOnImage(): Boolean {
        return this !is ArticleTextViewHolder
    }

    open fun hidesDividerOnImage(): Boolean {
        return this !is ArticleTextViewHolder
    }

    /**
     * False for ArticleTextViewHolder, so the default bindArticle never shows its description.
     */
    open fun isDescriptionEnabled(): Boolean {
        return this !is ArticleTextViewHolder
    }

    /**
     * Sizes the image view, shows its container, hides the divider and description when the hooks
     * say so, and starts a Glide load. The request chosen depends on whether the item is a video
     * and whether the image is shown enlarged.
     */
    open fun loadTopImage(
        actionHandler: PdfDocumentController?,
        articlePreviewLayoutManager: LayoutSize,
        topImage: Article2
    ) {
        val imageLayoutParams = createLayoutParams(
            articlePreviewLayoutManager.width, topImage
        )

        // Stops after computing the params if the layout has no image view.
        val imageView = imageView ?: return

        imageContainer?.visibility = View.VISIBLE
        imageView.layoutParams = imageLayoutParams

        if (hidesDividerOnImage()) {
            dividerView?.visibility = View.GONE
        }
        if (hidesDescriptionOnImage()) {
            descriptionView?.visibility = View.GONE
        }

        // Clears the old drawable so the previous image is not shown while the new one loads.
        imageView.setImageDrawable(null)
        imageView.setOnClickListener(
            TopImageClickListener(
                topImage = topImage,
                image = imageView,
                owner = this
            )
        )
        try {
            // Video items get a video logo drawn over the bitmap; other images are cropped by
            // TopCropInsideTransformation.
            if (topImage is ArticleVideoItem) {
                Glide.with(imageView)
                    .load(ImageRequestFactory.createRequest(actionHandler, topImage)
                    )
                    .apply(
                        RequestOptions.bitmapTransform(
                            AddVideoLogoTransformation()
                        )
                    )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView)
            } else if (imageLayoutParams != null && (imageLayoutParams.width / topImage.rect.width > 1) && (actionHandler == null)) { // Enlarged image
                Glide.with(imageView)
                    .load(
                        ImageRequestFactory.createScaledRequest(
                            actionHandler,
                            topImage, imageLayoutParams.width
                        )
                    )
                    .apply(
                        RequestOptions.bitmapTransform(
                            TopCropInsideTransformation()
                        )
                    )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .thumbnail(Glide.with(imageView)
                        .load(
                            ImageRequestFactory.createRequest(
                                actionHandler, topImage
                            )
                        )
                        .apply(
                            RequestOptions.bitmapTransform(
                                TopCropInsideTransformation()
                            )
                        )
                    )
                    .into(imageView)
            } else {
                Glide.with(imageView)
                    .load(ImageRequestFactory.createRequest(actionHandler, topImage))
                    .apply(RequestOptions.bitmapTransform(TopCropInsideTransformation()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView)
            }
        } catch (e: Exception) {
            // Load errors are logged and otherwise ignored, so the card still binds, with an empty
            // image.
            Timber.e(e)
        }
    }

    /**
     * Uses the measured view width, or the list width if the view is not measured yet. The height
     * follows the rect's aspect ratio but is capped at two thirds of the width. For example, width
     * 900 with a 400×300 rect gives 675, capped to 600; with a 400×200 rect it gives 450. The
     * view's existing params are changed and returned.
     */
    open fun computeImageLayoutParams(
        width: Int,
        bestImage: Article2
    ): ViewGroup.LayoutParams? {
        val imageView = imageView ?: return null

        val wImage = if (imageView.width > 0) imageView.width else width
        val hImage = wImage * bestImage.rect.height / bestImage.rect.width

        // Returns null when the image view has no layout params yet; nothing is changed in that
        // case.
        return imageView.layoutParams?.also { layoutParams ->
            layoutParams.width = wImage
            layoutParams.height = min(hImage, wImage * 2 / 3)
        }
    }

    /**
     * Glide's clear runs only while the view is attached to a window, and any exception it throws
     * is logged. The tag is reset in every case.
     */
    open fun clearImage() {
        imageView?.run {
            try {
                if (isAttachedToWindow) GlideConfig.clearView(
                    context,
                    this
                )
            } catch (e: Exception) {
                Timber.e(e)
            }
            tag = null
        } ?: return
    }

    /**
     * Opens the article's menu from the context menu icon, passing the clicked view along.
     */
    class ArticleCardClickListener(
        private val article: Article,
        private val listener: ArticleListener
    ) : DebouncedClickListener() {
        override fun onDebouncedClick(view: View) {
            listener.onArticleMenuClick(view, article)
        }
    }

    /**
     * Holds a current and a previous set of bounds (left, top, right, bottom); every field is 0 by
     * default.
     */
    data class LayoutState(
        val left: Int = 0,
        val top: Int = 0,
        val right: Int = 0,
        val bottom: Int = 0,
        val oldLeft: Int = 0,
        val oldTop: Int = 0,
        val oldRight: Int = 0,
        val oldBottom: Int = 0
    )

    companion object {
        /**
         * Measures how many characters fit in the description's maxLines lines at its current
         * width, using Paint.breakText, and passes that count to highlightSearchPhrase together
         * with the keywords and summary prefix.
         */
        fun setArticleText(description: TextView, article: Article) {
            val plainText = article.plainText ?: ""

            var cs: SpannableString? = null
            val maxLines = description.maxLines
            // When maxLines is zero or less, cs stays null and the description text is cleared.
            if (maxLines > 0) {
                val p = description.paint
                val contentLen = plainText.length

                var textLen = 0
                // Each pass measures one line from where the previous one ended and stops early
                // once all the text is used. For example, 120 characters at 50 per line with 3
                // lines gives 50, then 100, then 120.
                for (line in 0 until maxLines) {
                    if (textLen >= contentLen)
                        break
                    textLen += p.breakText(
                        plainText.subSequence(textLen, contentLen).toString(),
                        true,
                        description.width.toFloat(),
                        null
                    )
                }

                cs = ArticleBinder.highlightSearchPhrase(
                    description.context, plainText, article.summaryPrefix
                        ?: "", article.keywords, textLen
                )
            }
            description.text = cs
        }

        const val DEFAULT_VALUE = 0
    }
}
