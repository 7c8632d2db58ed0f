/*
 * Handles a language picked for an article. It makes the article current in the native reading
 * flow and translates its details view when a language was given. Then it may show a dialog
 * offering automatic translation. When no original language was supplied, the source language is
 * built from the language code.
 */
package app.article3

import android.content.Context
import analytics3.AnalyticsTracker
import app.article2.Article
import app.bookmarks.TranslationLanguagePicker
import app.di.AppComponent3
import app.download2.TranslationLanguages.Language
import app.mirovik.presenter.ArticleViewMode
import autotranslate.AutoTranslateDialog
import com.evsanor.pressreader.android.reading.nativeflow.ArticleNativeFlow
import java.util.Locale
import kotlin.jvm.internal.Ref

class ArticleLoadCallback(
    private val detailsHost: ArticleNativeFlow,
    private val item: Article,
    private val original: Language?,
    private val languageCode: String,
    private val context: Context?
) : TranslationLanguagePicker.OnLanguageSelectedListener {

    override fun onLanguageSelected(language: Language?) {
        // Without a details view nothing happens, and the current article is not set either.
        val view = detailsHost.articleDetailsView() ?: return
        detailsHost.setCurrentArticle(item)
        if (language != null) view.translate(language)
        // For example, code "de" with no original gives a language with code "de", the display
        // name its Locale reports in the default locale, and an empty array.
        val source = original
            ?: Language(languageCode, Locale(languageCode).displayName, emptyArray())
        val autoTranslateRepository = AppComponent3.current().settingsStore.autoTranslationRepository
        // The dialog is offered only for text-view origins, and only if the repository agrees for
        // the details mode; context and language must then be non-null.
        if (view.origin == ArticleOrigin.TextView &&
            autoTranslateRepository.shouldOfferAutoTranslation(
                source,
                language,
                ArticleViewMode.ARTICLE_DETAILS
            )
        ) {
            AutoTranslateDialog().show2(
                context!!,
                AutoTranslateDialog.Content(source, language!!),
                AnalyticsTracker.FlowType.DOWNLOADED_ARTICLE
                ,RouterNavigateAction(detailsHost)
            )
        }
    }
}
