package languages

import app.article2.Article
import app.bookmarks.TranslationLanguagePicker
import app.di.AppComponent3
import app.download2.TranslationLanguages.Language
import app.flow.listeners.TranslationLoader
import app.mirovik.presenter.ArticleViewMode
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import java.util.Locale

/**
 * The language picked in the flow's translation dialog: the router shows the article in it. When
 * the auto-translation of that pair may be offered, the offer is shown first and the article is
 * shown once it is answered.
 */
class TranslationPickerListener(
    private val router: FlowRouterFragment,
    private val article: Article?,
    private val original: Language?,
) : TranslationLanguagePicker.OnLanguageSelectedListener {

    override fun onLanguageSelected(language: Language?) {
        if (article == null || language == null) return
        val loader = TranslationLoader(router, article, language)
        // Without the original language entry, the source is the article's own language.
        val code = article.subtitle ?: ""
        val source = original ?: Language(code, Locale(code).displayName, emptyArray())
        val repository = AppComponent3.current().settingsStore.autoTranslationRepository
        if (repository.shouldOfferAutoTranslation(source, language, ArticleViewMode.TEXT_VIEW)) {
            router.downloadArticle(source, language, loader)
        } else {
            loader.run()
        }
    }
}
