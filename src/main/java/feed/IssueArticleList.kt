/*
 * Loads one issue's articles into a sectioned list for a library item. Untranslated, the articles
 * come straight from the issue layout. Translated, they are requested in pages of ids in
 * translationIso and merged back onto the layout's data. Either way each article gets its layout
 * page and issue, a section header starts wherever the section changes, and repeated titles within
 * a section are dropped. showOriginal, autoTranslate and translationIso choose the branch,
 * languageCode keeps showOriginal in step, and loaded marks a finished load.
 */
package feed

import android.annotation.SuppressLint
import android.text.TextUtils
import app.mirovik.presenter.ArticleViewMode
import reactive.CounterOperator
import app.catalog.items2.ArticleItem
import app.catalog.items2.ListItem
import app.catalog.items2.TitledItem
import library.MyLibraryItem
import app.di.AppComponent3
import app.di.ComponentHolder
import app.pagepreview.LayoutSize
import app.download2.TranslationLanguages as Languages
import app.article2.Issue
import app.article2.IssueLayout
import app.article2.IssuePage
import com.google.gson.JsonArray
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList
import java.util.Locale

/**
 * isEndReached() returns loaded, so it is true only after a successful load and false again after
 * reset().
 */
@SuppressLint("CheckResult")
class IssueArticleList constructor(service: Service, val libraryItem: MyLibraryItem) : ArticleListLoader(service) {

    var loaded: Boolean = false
    var showOriginal: Boolean = true
    var autoTranslate: Boolean = false
    /** The list is to be reloaded once its current load has shown (the text view reloads it then). */
    var needsRefresh: Boolean = false

    /** Auto translation (the saved language pair is applied on load); a language picked by hand turns it off. */
    var isTranslationEnabled: Boolean
        get() = autoTranslate
        set(value) {
            autoTranslate = value
        }

    /** The language picked for the list: its original language shows it untranslated. */
    var languageCode: String?
        get() = translationIso
        set(value) {
            translationIso = value
            // This is true for a cleared language or the issue's own language, so setting the
            // original code shows the untranslated list. The published event carries whether
            // translation is on.
            showOriginal = value == null || value == originalLanguage.code
            common.TranslationEvents.publish(!showOriginal)
        }
    lateinit var layoutSize: LayoutSize


    /**
     * Built on first access, and it throws then if the library item has no article regions; once
     * built, later reads reuse it.
     */
    private val issueLayout: IssueLayout by lazy {
        libraryItem.articleRegions ?: throw NullPointerException("Issue layout is null for ${libraryItem.issueId}")
    }
    val issue: IssueLayout
        get() = issueLayout

    override fun isEndReached(): Boolean {
        return loaded
    }

    init {
        // Auto translation starts on when the repository has any language pair enabled.
        autoTranslate = AppComponent3.current().userSettings.autoTranslationRepository.hasAnyEnabled()
        ComponentHolder.getInstance().showRelatedBlock(this)
    }

    override fun source(): Observable<List<ListItem>> {
        // With auto translation, translationIso is replaced by the saved pair for the issue's
        // language, and loaded is cleared.
        if (!showOriginal && autoTranslate) {
            val languageItem = AppComponent3.current().userSettings.autoTranslationRepository.findLanguagePair(originalLanguage.code, ArticleViewMode.TEXT_VIEW)

            if (languageItem != null) {
                translationIso = languageItem.code
                reset()
            }
        }

        // When showOriginal is false but there is no translationIso, the list still falls back to
        // the layout's own articles.
        val single = if (showOriginal || translationIso == null) {
            Single.fromCallable(DisplayArticlesCallable(this))



        } else {
            val sources = ArrayList<Single<JsonArray>>()
            // Articles are requested in pages of 40 ids
            for (i in 0 until issue.getArticleKeys()!!.size step 40) {
                val request = ApiRequest(AppComponent3.current().serviceManager().getService(libraryItem.serviceName), "v1/articles")
                // Each id is followed by a comma, the last one included.
                request.addParam("ids", issue.getArticleKeyRange(i).joinToString("") { "$it," })
                request.addParam("articleFields", 1.toString())
                request.addParam("lang", translationIso)
                sources.add(request.execute()
                        .subscribeOn(Schedulers.io())
                        .map { it.asJsonArray }
                        .retryWhen(CounterOperator(5, 2000) as io.reactivex.functions.Function<io.reactivex.Flowable<Throwable>, org.reactivestreams.Publisher<*>>))
            }
            // zip emits once every page has answered, in request order. An error from any page,
            // once retryWhen stops retrying, fails the whole load.
            Single.zip(sources, MergeArticlesFunction(this))
        }
        return single.flatMapObservable { articles ->
            if (!showOriginal && translationIso != null) {
                AppComponent3.current().analytics.logIssueNavigation(libraryItem.cid!!, libraryItem.getIssueInfo().dateString, translationIso!!, libraryItem.getIssueInfo().language)
            }
            // loaded is set only when a list is produced.
            loaded = true
            val feedEntries = LinkedList<ListItem>()
            var previousSection: String? = null
            val articleNames = HashSet<String>()
            for (article in articles) {
                // An article not found by name in the layout gets an empty IssuePage and Issue.
                val layoutScriptsRegions = issue.getArticles()!!.find { it.name == article.name }?.photoFallback ?: IssuePage()
                article.photoFallback = layoutScriptsRegions
                article.issue = issue.getArticles()!!.find { it.name == article.name }?.issue ?: Issue()

                // A header is added on each change of section; a leading null section adds none,
                // since null equals null. Titles are deduplicated per run of a section: sections
                // A, A, B, all titled x, give header A, x, header B, x.
                if (!TextUtils.equals(previousSection, layoutScriptsRegions.section)) {
                    previousSection = layoutScriptsRegions.section
                    feedEntries.add(TitledItem(previousSection ?: "", layoutScriptsRegions.pageIndex))
                    articleNames.clear()
                }

                if (!articleNames.contains(article.displayTitle)) {
                    // A layout is fitted only when none is set, and this needs layoutSize
                    // initialised before loading.
                    if (article.layout == null) {
                        article.layout = layoutSize.findBestFit(article)
                    }
                    feedEntries.add(ArticleItem(article, ArticleItem.DisplayConfig(true, true, true, true)))
                    articleNames.add(article.displayTitle)
                }
            }
            Observable.just(feedEntries)
        }
    }

    /**
     * Issue lists skip the base class's related-article lookup.
     */
    override fun processItems(data: List<ListItem>): Observable<List<ListItem>> {
        return Observable.just(data)
    }

    override fun reset() {
        loaded = false
    }

    override fun getSourceType(): String {
        return ""
    }

    /**
     * The name is the display name of the language code, or the item's title when the code is
     * null.
     */
    val originalLanguage: Languages.Language get() {
        val title = libraryItem.title
        val code = libraryItem.getIssueInfo().language
        val language = if (code != null) Locale(code).displayName else null
        return Languages.Language(code, language ?: title, null)
    }

    /** The language the list is shown in, when translated. */
    val translationLanguage: Languages.Language?
        get() = activeLanguage

    val activeLanguage: Languages.Language? get() {
        // This is null unless translationIso is non-empty. The name is the code's display name in
        // the default locale.
        return if (translationIso != null && translationIso?.isNotEmpty() == true) {
            val language = translationIso!!
            Languages.Language(language, Locale(language).displayName, null)
        } else {
            null
        }
    }
}
