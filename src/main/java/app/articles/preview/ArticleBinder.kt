/*
 * Fills article preview rows from an Article and its display config, and formats the labels, dates
 * and search highlights those rows show. bindArticle and bindArticleWithLineLimit resolve a
 * missing config to a default and hand off to bindArticleView. bindArticleView looks up each child
 * view by id, skips most that the layout lacks, and sets text, visibility, tint and click
 * listeners on the rest. Issue labels go through bindIssueLabel into setTextWithImage, which loads
 * an icon with Glide when a URL exists. Configuration is partly read once into appConfig when the
 * object first initializes and partly re-read from AppComponent3 on each bind.
 */
package app.articles.preview

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.text.style.BackgroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.newspaperview.TextModeClickListener
import com.evsanor.pressreader.android.newspaperview.ToolbarClickListener
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel
import java.util.Date
import java.util.Locale
import java.util.UnknownFormatConversionException
import app.di.AppComponent3
import app.catalog.items2.ArticleItem
import app.article2.Article
import pelridor.ArticleListener
import app.pagepreview.TextScaleUtil
import app.article2.Issue
import logging.Logger2
import app.more.TaggedConsumer
import app.more.FallbackTaggedConsumer
import app.catalog.PageImageInfo.ImageRequestFactory
import app.image3.TopCropInsideTransformation
import dimens.DeviceUtils
import billing2.TagSectionClickListener
import theme.NightModeUtils
import images.ImageRequestFactory as PhotoUrls
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver
object ArticleBinder {
    /**
     * Read the first time ArticleBinder is used and reused for every later bind; the bookmark
     * check further down instead reads the configuration again on each call.
     */
    val appConfig = AppComponent3.current().appConfiguration
    /**
     * Expects a ViewGroup row, since its last step casts view to one. The status view is used
     * without a null check whenever the article has an issue; the other children are looked up as
     * optional and skipped when missing.
     */
    fun bindArticleView(listener: ArticleListener, view: View, article: Article, maxLines: Int, config: ArticleItem.DisplayConfig) {
        val status = view.findViewById<TextView>(R.id.status)
        val issue = article.issue
        // Without an issue, status and status_line2 keep whatever a recycled row showed before,
        // unless the author date below overwrites the second line.
        if (issue != null) {
            if (config.hideIssueTitle) {
                status.visibility = View.GONE
            } else {
                bindIssueLabel(issue, status, false)
                status.visibility = View.VISIBLE
            }
            if (config.showIssueAuthorOrPublicationNameInsteadDate) {
                val status2 = view.findViewById<TextView>(R.id.status_line2)
                status2?.text = article.byline?.text ?: article.issue?.title ?: ""
            } else {
                view.findViewById<TextView>(R.id.status_line2)?.apply {
                    text = formatIssueDate(view.context, issue)
                }
            }
        }
        val tagsPanel = view.findViewById<TagsPanel?>(R.id.tags_panel)
        if (tagsPanel != null) {
            // INVISIBLE rather than GONE, so an article with no overlays still keeps the panel's
            // space in the row.
            tagsPanel.visibility = if (article.overlays.isEmpty() == true) View.INVISIBLE else View.VISIBLE
            tagsPanel.apply {
                // 14 multiplied by the display density, e.g. 42.0 at a density of 3.0.
                val tagTextSize = 14 * DeviceUtils.density
                setClickable(true)
                this.explicitTextSize = tagTextSize
                this.tags = article.overlays
                this.listener = TagSectionClickListener(listener)
            }
        }
        val statusSimilar = view.findViewById<TextView?>(R.id.status_similar)
        val statusSimilarCaption = view.findViewById<TextView?>(R.id.status_similar_caption)
        if (statusSimilar != null) {
            // Shown only when the article has a positive pageIndex and the reading settings allow
            // it; the same pageIndex is formatted into the more_articles string.
            val similarVisible = article.pageIndex > 0 && appConfig.readingSettings.showSimilarArticle
            if (similarVisible) {
                statusSimilar.visibility = View.VISIBLE
                statusSimilar.text = statusSimilar.resources.getString(R.string.more_articles, article.pageIndex)
                statusSimilar.setOnClickListener(ArticleActionClickListener(article, listener))
            } else {
                statusSimilar.visibility = View.GONE
            }
            statusSimilarCaption?.apply {
                // The caption follows the count's visibility and can also be hidden on its own by
                // the config; neither is touched when the row has no status_similar view.
                visibility = if (similarVisible && !config.hideSimilarStoriesCaption) View.VISIBLE else View.GONE
                setOnClickListener(ToolbarClickListener(1, statusSimilar))
            }
        }
        val statusComments = view.findViewById<TextView?>(R.id.status_comments)
        val statusCommentsCaption = view.findViewById<TextView?>(R.id.status_comments_caption)
        val commentsVisible: Boolean
        if (statusComments != null) {
            // article.priority is shown as the comment count: a value of 0 or less, or comments
            // disabled, hides it.
            commentsVisible = article.priority > 0 && appConfig.featureFlags.isCommentsEnabled
            if (commentsVisible) {
                statusComments.visibility = View.VISIBLE
                statusComments.text = article.priority.toString()
                statusComments.setOnClickListener(ArticleDetailClickListener(article, listener))
            } else {
                statusComments.visibility = View.GONE
            }

            statusCommentsCaption?.apply {
                val title = resources.getString(R.string.comments)
                // Lowercased with the device's default locale before display.
                setText(title.lowercase(Locale.getDefault()))
                visibility = if (commentsVisible && !config.hideCommentsCaption) View.VISIBLE else View.GONE
                setOnClickListener(TextModeClickListener(1, statusComments))
            }
        }
        val title = view.findViewById<TextView?>(R.id.title)
        val description = view.findViewById<TextView?>(R.id.description)
        val similarContainer = view.findViewById<View?>(R.id.status_frame)
        val contextMenuImage = view.findViewById<ImageView?>(R.id.image_contextMenu)

        contextMenuImage?.setOnClickListener(ArticleMenuClickListener(article, listener))

        // With bookmarks on and requested, the status_frame container is hidden and the
        // context-menu image shows the bookmark state; either way the image opens the article menu
        // when clicked.
        if (AppComponent3.current().appConfiguration.featureFlags.isBookmarksEnabled && config.showBookmarks) {
            similarContainer?.visibility = View.GONE
            // Counted as bookmarked when attachments exist or the article uses the new layout.
            val isBookmarked = article.attachments != null || article.isNewLayout()
            if (contextMenuImage != null) {
                contextMenuImage.apply {
                    setImageResource(if (isBookmarked) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark)
                    val color = ContextCompat.getColor(context, if (isBookmarked) R.color.pressreader_main_green else R.color.grey_light)
                    // SRC_IN replaces the icon's colours with the chosen green or grey while
                    // keeping its shape.
                    setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
                }
            }
        }
        // The defaultTextSize tag, stored as a String on the title, gives a base size in sp; a
        // missing or non-String tag gives 0, while a non-numeric string makes toInt throw.
        // Example: tag "16" sets 16 plus the scaled base, otherwise 20 plus it is used.
        val smallTextSize = (title?.getTag(R.id.defaultTextSize) as? String)?.toInt() ?: 0
        if (smallTextSize > 0) {
            title?.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallTextSize.toFloat() + TextScaleUtil.getScaledBase())
            title?.setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            title?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f + TextScaleUtil.getScaledBase())
            title?.setTypeface(Typeface.DEFAULT_BOLD)
        }
        // Same tag rule for the description: a positive size is set explicitly with the
        // Merriweather font, otherwise applyMerriweather does the styling.
        val smallDescriptionSize = (description?.getTag(R.id.defaultTextSize) as? String)?.toInt() ?: 0
        if (smallDescriptionSize  > 0) {
            description?.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallDescriptionSize.toFloat() + TextScaleUtil.getScaledBase())
            description?.let {
                it.setTypeface(ResourcesCompat.getFont(it.context, R.font.merriweather))
            }
        } else {
            description?.let { TextScaleUtil.applyMerriweather(it) }
        }

        // A new TitleLayoutWatcher is registered on every bind, given the description, row, status
        // frame, menu image, article and maxLines.
        title?.addOnLayoutChangeListener(TitleLayoutWatcher(title, description, view, similarContainer, contextMenuImage, article, maxLines))
        title?.text = article.getHeadline(true)?.text ?: ""
        TextScaleUtil.applyArticleStyles(title, null, view.findViewById(R.id.status_line2), description)
        // The title gets one line fewer than the card limit, e.g. 3 lines when bindArticle passes
        // 4.
        title?.maxLines = maxLines - 1
        val image = view.findViewById<ImageView?>(R.id.image)
        if (image != null && article.layout != null) {
            // Cleared first so a reused row doesn't keep showing the previous article's picture
            // while the new one loads.
            image.setImageDrawable(null)
            // The scaled request (800) is the main image and the plain request is shown as its
            // Glide thumbnail until the main one arrives; both use TopCropInsideTransformation,
            // and the final image cross-fades in.
            Glide.with(image).load(PhotoUrls.createScaledRequest(null, article.layout, 800)).apply(RequestOptions.bitmapTransform(
                TopCropInsideTransformation()
            )).transition(DrawableTransitionOptions.withCrossFade()).thumbnail(Glide.with(image).load(PhotoUrls.createRequest(null, article.layout)).apply(RequestOptions.bitmapTransform(
                TopCropInsideTransformation()
            ))).into(image)
        }
        val status_line2 = view.findViewById<TextView?>(R.id.status_line2)
        val author = article.author
        val date = author?.created
        // When the author has a creation date, this replaces whatever status_line2 got above, the
        // issue date or the byline text, with a relative time.
        if (date != null && status_line2 != null) {
            status_line2.text = formatRelativeDate(view.context, date)
        }
        (view as ViewGroup).setOnClickListener(ArticleClickListener(article, listener))
    }

    /**
     * Uses a four-line card limit and a default DisplayConfig when none is given.
     */
    fun bindArticle(listener: ArticleListener, view: View, article: Article, displayConfig: ArticleItem.DisplayConfig?) {
        bindArticleView(listener, view, article, 4, displayConfig ?: ArticleItem.DisplayConfig())
    }

    /**
     * Same as bindArticle, but the caller chooses the line limit.
     */
    fun bindArticleWithLineLimit(listener: ArticleListener, view: ViewGroup, article: Article, maxLines: Int, displayConfig: ArticleItem.DisplayConfig?) {
        bindArticleView(listener, view, article, maxLines, displayConfig ?: ArticleItem.DisplayConfig())
    }

    /**
     * With an icon URL the text is set at once and the bitmap goes to PreviewSourceIconTarget when
     * Glide delivers it; without one, all four compound drawables are cleared so a reused view
     * drops an old icon.
     */
    fun setTextWithImage(textView: TextView, text: String?, iconUrl: String?) {
        val context = textView.context
        var placeholder: Drawable? = null
        if (iconUrl != null) {
            textView.text = text
            Glide.with(context).asBitmap().load(iconUrl).into(PreviewSourceIconTarget(textView, context))
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(placeholder, placeholder, placeholder, placeholder)
            textView.text = text
        }
    }

    /**
     * Requests the masthead image only when the newspaper has a white image id; otherwise the
     * title is shown as plain text with no icon. The observer is subscribed inside apply and then
     * added to subscriptions, so disposing that composite also disposes the pending request.
     */
    fun subscribeMasthead(subscriptions: CompositeDisposable, newspaper: Newspaper, textView: TextView) {
        val context = textView.context
        NightModeUtils.isNightMode(context)
        val publication = newspaper.mastheadInfo
        val imageId = publication?.whiteImageId
        val context2 = textView.context
        val masthead = context2.resources.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
        if (imageId != null) {
            // A loaded image goes to CatalogTitleLambda with the newspaper and text view; errors
            // go to IgnoreErrorLambda.
            subscriptions.add(ConsumerSingleObserver(TaggedConsumer(1, CatalogTitleLambda(newspaper, textView)), FallbackTaggedConsumer(1, IgnoreErrorLambda)).apply {
                ImageRequestFactory.createRequest(masthead, imageId).subscribe(this)
            })
        } else {
            ArticleBinder.setTextWithImage(textView, newspaper.title, null)
        }
    }

    @JvmStatic
    fun bindIssueLabel(issue: Issue, textView: TextView, useWhiteVersion: Boolean) {
        val context = textView.context
        val isDarkTheme = NightModeUtils.isNightMode(context)
        val context3 = textView.context
        val masthead = context3.resources.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
        // The cover URL is used only in light theme when the white version isn't requested; dark
        // theme or useWhiteVersion switches to the preview URL, both sized to the masthead height
        // in pixels.
        val imageUrl = if (!useWhiteVersion && !isDarkTheme) {
            issue.getCoverUrlWithHeight(masthead)
        } else {
            issue.getPreviewUrlWithHeight(masthead)
        }
        ArticleBinder.setTextWithImage(textView, issue.title, imageUrl)
    }

    @JvmStatic
    fun formatIssueDate(context: Context, issue: Issue): String {
        val time = issue.date.time
        // Formats the issue's date with DateUtils using a fixed flag value.
        return DateUtils.formatDateTime(context, time, 524288)
    }

    @JvmStatic
    fun formatRelativeDate(context: Context, date: Date): String {
        var result: String
        val time = date.time
        // Whole minutes since the date, truncated by integer division; a date in the future yields
        // a negative count and lands in the minutes branch.
        val minutes = (System.currentTimeMillis() - time) / 60000L
        try {
            // Three tiers: under 60 minutes as minutes, under 24 hours as whole hours (150 minutes
            // gives 2 with hours_ago, 60 to 119 gives 1 with hour_ago), and anything older as a
            // medium date.
            if (minutes < 24 * 60L) {
                if (minutes < 60L) {
                    result = context.resources.getString(R.string.minutes_ago, java.lang.Long.valueOf(minutes))
                } else {
                    val hours = minutes / 60
                    result = context.resources.getString(if (hours.toInt() == 1) R.string.hour_ago else R.string.hours_ago, hours)
                }
            } else {
                result = DateFormat.getMediumDateFormat(context).format(time)
            }
        } catch (e: UnknownFormatConversionException) {
            Logger2.tag("ArticleViewHelper")
            Logger2.error(e)
            result = ""
        }
        return result
    }

    /**
     * Returns the text with translucent background highlights. With secondary words, the first is
     * highlighted everywhere and the rest only at word starts, and the text may be cut so the
     * first match stays visible; otherwise every occurrence of searchPhrase is highlighted.
     */
    fun highlightSearchPhrase(context: Context, text: String, searchPhrase: String, secondarySearchWords: List<String>?, maxHeadlineSymbols: Int): SpannableString {
        // With no words and an empty phrase there is nothing to highlight, so the original text is
        // returned unchanged.
        val highlightPrimaryWord = secondarySearchWords?.isEmpty() == false || searchPhrase.isNotEmpty()
        if (highlightPrimaryWord) {
            val color = ContextCompat.getColor(context, R.color.highlight_link)
            // Keeps the red, green and blue bytes and ANDs the alpha byte with 0x66, so an opaque
            // colour becomes a translucent background.
            val highlightColor = color and 0x66FFFFFF
            // Soft hyphens are removed so they can't split a match; every span offset below refers
            // to this stripped text.
            var preparedText = text.replace("\u00ad", "")
            var textToBeWorkedWith = SpannableString(preparedText)
            var startFrom = 0
            if (secondarySearchWords != null && secondarySearchWords.isNotEmpty()) {
                if (maxHeadlineSymbols > 0) {
                    // Each word's first case-insensitive match, or the text length when it doesn't
                    // occur, so missing words never win the minimum.
                    val positions = secondarySearchWords.map { word ->
                        var startPosition = preparedText.indexOf(word, 0, ignoreCase = true)
                        if (startPosition == -1) {
                            startPosition = preparedText.length
                        }
                        startPosition
                    }
                    val minPosition = positions.minOrNull() ?: preparedText.length
                    val ignoredCharactersStart = maxHeadlineSymbols / 4
                    // Cuts the start only when a match exists and lies past max minus a quarter of
                    // max. Example: max 80, first match at 100 > 60, so the text restarts at 100 -
                    // 80 + 20 = 40 behind an ellipsis, which puts the match at index 61.
                    if (minPosition < preparedText.length && minPosition > maxHeadlineSymbols - ignoredCharactersStart) {
                        preparedText = "…" + preparedText.substring(minPosition - maxHeadlineSymbols + ignoredCharactersStart)
                        // Rebuilt so that spans use offsets in the shortened text.
                        textToBeWorkedWith = SpannableString(preparedText)
                    }
                }
                val primaryWord = secondarySearchWords[0]
                var index = 0
                // The non-empty check keeps an empty first word from matching at the same index
                // forever; matches are found left to right without overlap.
                while (primaryWord.isNotEmpty() && preparedText.indexOf(primaryWord, index, ignoreCase = true) >= 0) {
                    index = preparedText.indexOf(primaryWord, index, ignoreCase = true)
                    textToBeWorkedWith.setSpan(BackgroundColorSpan(highlightColor), index, index + primaryWord.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    index += primaryWord.length
                }
                if (secondarySearchWords.size > 1) {
                    // The other words are escaped and joined as alternatives; each must start the
                    // text or follow whitespace, and trailing word characters are included, so
                    // "run" highlights all of "running".
                    val regex: Regex = "(?<=\\s|^)(?:${secondarySearchWords.subList(1, secondarySearchWords.size).joinToString(separator = "|") { Regex.escape(it) }})\\w*".toRegex(RegexOption.IGNORE_CASE)
                    regex.findAll(preparedText).forEach {
                        textToBeWorkedWith.setSpan(BackgroundColorSpan(highlightColor), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            } else if (searchPhrase.isNotEmpty()) {
                // Used only when there are no secondary words; the phrase is matched literally and
                // case-insensitively, without the word-start rule.
                while (preparedText.indexOf(searchPhrase, startFrom, ignoreCase = true) >= 0) {
                    startFrom = preparedText.indexOf(searchPhrase, startFrom, ignoreCase = true)
                    textToBeWorkedWith.setSpan(
                        BackgroundColorSpan(highlightColor),
                        startFrom,
                        startFrom + searchPhrase.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    startFrom += searchPhrase.length
                }

            }
            return textToBeWorkedWith
        }else{
            // Here the original text is returned, soft hyphens included.
            return SpannableString(text)
        }
    }

}
