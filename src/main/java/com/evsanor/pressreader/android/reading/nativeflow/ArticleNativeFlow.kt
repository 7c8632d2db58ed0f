/*
 * Drives a native article screen. showArticle records the article and its service, binds the tools
 * block and the details view to it, and starts the page preview. The details view calls back
 * through ArticleDetailsView.Listener, and the action popup reaches this class through an
 * ArticleActionsDelegate. onRefresh, onRetry and onArticleUpdated read currentArticle, so
 * showArticle or setCurrentArticle must run before any of them. Subclasses implement the four
 * abstract handlers.
 */
package com.evsanor.pressreader.android.reading.nativeflow

import android.view.View
import android.widget.Toast
import app.activity.isReadLaterEnabled
import app.activity.saveToReadLater
import app.article3.ArticleLoadCallback
import app.article3.ArticleOrigin
import app.article3.ArticleToolsCallback
import app.articledetails.BaseController
import app.bookmarks.EditBookmarkDialog
import app.bookmarks.TranslationLanguagePicker
import app.context.NavigationRouter
import app.db.NoOpRunnable
import app.di.AppComponent3
import app.download2.TranslationLanguages
import app.events.ArticleEvent
import app.gallery.ServiceCursorHelper
import app.library.ConsumerAdapter
import app.mylibrary.OpenIssueController
import app.mylibrary.OpenNewspaperHelper
import app.article2.Article
import app.core.Resource
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import io.reactivex.android.schedulers.AndroidSchedulers as MainScheduler
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import feed.ArticleListLoader
import feed.SearchFeed
import io.reactivex.internal.observers.CallbackCompletableObserver
import reactive.ValueRelay
import java.util.Locale

abstract class ArticleNativeFlow(
    fragment: BaseController,
    val articleDetailsView: () -> ArticleDetailsView?,
    val articleToolsBlock: () -> ArticleToolsBlock?,
    val listener: ArticleListLoader?,
    val animatedPagePreview: () -> AnimatedPagePreview?,
) : ArticleDetailsView.Listener {

    /**
     * The screen showing the article (a subclass may narrow its type). The initializers below read
     * the constructor's argument: a subclass's own property is set only after them.
     */
    open val fragment: BaseController = fragment

    /**
     * Set only through setCurrentArticle. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentArticle: Article
        private set

    /** The screen opens another article, the article's text view, or a home feed section. */
    abstract fun onArticleMore(article: Article)
    abstract fun onArticleSave(article: Article)
    abstract fun onSectionClick(section: HomeFeedSection)
    /** The article's translation is loading, done or failed. */
    abstract fun onTranslationStateChanged(resource: Resource<Boolean>, article: Article)
    /**
     * Starts as the cursor's current service. setCurrentArticle replaces it with the service named
     * by the article's newspaper.
     */
    var service: Service? = ServiceCursorHelper.currentService()

    /**
     * Built during construction from the constructor's fragment, not from the overridable
     * property. Its host is an ArticleActionsDelegate, so popup callbacks come back into this
     * flow. For a SearchFeed loader, the popup also gets the searched issue as its library item.
     */
    val articleActions: ArticlePopupPresenter? =
        ArticlePopupPresenter(fragment.activity).apply {
            this.service = ServiceCursorHelper.currentService()
            this.host = ArticleActionsDelegate(this@ArticleNativeFlow)

            if (listener is SearchFeed) {
                this.libraryItem = listener.searchSource.issue
            }
        }

    /**
     * Shows the page that the article's photo fallback sits on, using the issue's cover URL for
     * that page index. Without an issue or a service, the preview fades out instead. Without a
     * photo fallback, the preview is left as it is.
     */
    private fun showPagePreview(service: Service?, article: Article) {
        animatedPagePreview()?.run {
            val issue = article.issue
            if (issue != null && service != null) {
                if (visibility != View.VISIBLE) {
                }
                article.photoFallback?.let { image ->
                    val url = issue.getCoverUrlFor(image.pageIndex, service)
                    showPage(article, url, false, false)
                }
            } else {
                animateVisibility(View.GONE, 0, 1F, 0F)
            }
        }
    }

    /**
     * Stores the article first, then looks up its service by the newspaper's service name. That
     * name is null when the article has no issue or no newspaper. Last, it tells the list loader
     * to swap in the article.
     */
    fun setCurrentArticle(article: Article) {
        currentArticle = article
        service =
            AppComponent3
                .current()
                .serviceManager
                .findService(article.issue?.takeIf { it.newspaper != null }?.newspaper?.serviceName)
        listener?.replaceArticle(article)
    }

    override fun onPageClick(id: Int, subtitleId: Int, anchor: View?, article: Article?) {
        articleDetailsView()
        articleActions?.showPopupWithRestrictions(id, subtitleId, anchor, article, false)
    }

    /**
     * onBack and onClose pop the back stack in the same way.
     */
    override fun onBack() {
        fragment.popBackStack(0, null)
    }

    override fun onArticleUpdated(article: Article) {
        // Updates for other articles are ignored, and articles are matched by name only. The
        // preview here uses the active service rather than the stored one.
        if (currentArticle.name == article.name) {
            showPagePreview(AppComponent3.current().serviceManager.activeService(), article)
        }
    }

    override fun onArticleShown(title: Article?) {
        if (title != null) {
            val view = articleDetailsView()
            // The last flag tells the popup whether the details view is in text-view mode.
            articleActions?.openArticleInLibrary(title, null, view?.mode == ArticleOrigin.TextView)
        }
    }

    override fun onRefresh() {
        val view = articleDetailsView()
        // Re-opens the current article in the same way that onArticleShown opens a newly shown
        // one.
        articleActions?.openArticleInLibrary(
            currentArticle,
            null,
            view?.mode == ArticleOrigin.TextView
        )
    }

    override fun onClose() {
        fragment.popBackStack(0, null)
    }

    override fun onRetry() {
        // Retrying reopens the translation picker for the current article.
        showTranslationOptions(currentArticle)
    }

    /**
     * setCurrentArticle must run first, so that the service passed to the details view and to the
     * page preview belongs to this article.
     */
    fun showArticle(article: Article) {
        setCurrentArticle(article)

        articleToolsBlock()?.bindArticle(article, true, ArticleToolsCallback(article, this))
        articleDetailsView()?.run {
            // Makes the details view report its events to this flow.
            listener = this@ArticleNativeFlow
            // The qualifier is needed because, inside run, a plain service would resolve to the
            // details view's own property.
            show(article, this@ArticleNativeFlow.service, null, null, mode, null)
        }
        showPagePreview(service, article)
    }

    /**
     * When read-later is available for the current service, this either opens the bookmark editor
     * or saves straight to read-later, depending on the feature flag. Otherwise it shows the
     * issues list. A null article with read-later available does nothing.
     */
    fun openArticle(article: Article?) {
        val service = ServiceCursorHelper.currentService()
        if (service != null && isReadLaterEnabled(service)) {
            if (article != null) {
                if (AppComponent3.current().appConfiguration.featureFlags.isBookmarksDialogEnabled) {
                    articleDetailsView()?.run {
                        context?.run { EditBookmarkDialog(this, service, null, article.selectedIds, article).show() }
                    }
                } else {
                    // After observeOn, the error handler runs on the main thread: it still emits
                    // the article event and then shows a network-error toast. Completion is a
                    // no-op here.
                    saveToReadLater(service, article) {
                        ValueRelay.DEFAULT.emit(ArticleEvent(article))
                    }
                        .observeOn(MainScheduler.mainThread())
                        .subscribe(CallbackCompletableObserver(ConsumerAdapter(2) { _ ->
                            ValueRelay.DEFAULT.emit(ArticleEvent(article))
                            articleDetailsView()?.run {
                                Toast.makeText(this.context, R.string.error_network_error, Toast.LENGTH_SHORT).show()
                            }
                        }, NoOpRunnable()))
                }
            }
        } else {
            articleDetailsView()?.run {
                AppComponent3.current().navigationController.showIssuesForContext(context)
            }
        }
    }

    fun openNewspaperInfo(article: Article?) {
        // Does nothing when the article or its issue is null.
        if (article != null) {
            val issue = article.issue
            if (issue != null) {
                NewspaperInfo.create(issue.catalogId, issue.date).run {
                    editionCode = article.sourceId
                    // Opens at the photo fallback's page index, or at 0 when there is no fallback.
                    flags = article.photoFallback?.pageIndex ?: 0
                    OpenNewspaperHelper.downloadAndOpen(
                        fragment.activityAsBase,
                        OpenIssueController.OpenOptions(this).apply {
                            showOnStart = true
                            isPurchased = true
                            isFreePreview = true
                        }, null
                    )
                }
            }
        }
    }

    /**
     * Needs a details view and an article subtitle. The subtitle is used as a language code for
     * Locale.
     */
    fun showTranslationOptions(article: Article?) {
        val view = articleDetailsView()
        if (view != null && article?.subtitle != null) {
            val context = view.context
            val subtitle = article.subtitle!!

            var language: TranslationLanguages.Language? = null

            // Offers a way back to the original only when the view shows a translation into
            // another language. For example, subtitle "de" with translatedLanguageIso "fr" builds
            // an extra "de" entry, labelled with the default locale's display name for "de" plus
            // the show_original string. With translatedLanguageIso null or "de", language stays
            // null.
            if (view.translatedLanguageIso != null && view.translatedLanguageIso != subtitle) {
                language = TranslationLanguages.Language(subtitle,
                    "${Locale(subtitle).displayName} (${context.getString(R.string.show_original)})",
                    arrayOf())
            }

            val languagePicker = TranslationLanguagePicker(context, language)
            languagePicker.themeId = R.style.Theme_Pressreader_Info_Dialog_Alert
            languagePicker.article = article
            languagePicker.mode = view.mode
            languagePicker.source = article.issue?.newspaper
            // The callback gets both the optional original-language entry and the subtitle, so it
            // can compare the user's pick against them.
            languagePicker.listener = ArticleLoadCallback(this, article, language, subtitle, context)
            languagePicker.showLanguageDialog()
        }
    }
}
