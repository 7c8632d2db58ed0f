/*
 * Base for list loaders: a subclass supplies source(), and load() passes its items through a
 * mapper, then processItems, then an appender, as one Observable. processItems hands each article
 * to the registered listeners. When an article's sections are missing from its links, it requests
 * those by id through requestByIds, which adds translationIso as the language parameter. items and
 * articles hold the loaded state that replaceArticle, removeArticle and notifyListener edit and
 * publish. resultCallback and listener receive results only when set.
 */
package feed

import app.api.ArticleRequests
import app.api.FunctionAdapter2 as RequestMapper
import app.article.ArticleEvent2
import app.article.ArticleFragment
import app.catalog.items2.ArticleItem
import app.catalog.items2.FeedItemFactory
import app.catalog.items2.ListItem
import app.catalog.items2.PublicationItem
import app.core.NetworkUtils
import json.JsonHelper
import app.article2.Article
import app.article2.HomeFeedItem
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import feed.ArticleConsumer as ArticleHandler
import feed.JsonItemsConverter as OnErrorMapper
import logging.Logger2
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

@JvmSuppressWildcards
abstract class ArticleListLoader(open var service: Service) {

    var resultCallback: Function3<JsonArray, Int, Int, Unit>? = null
    var listener: ArticleListListener? = null
    var translationIso: String? = null

    /**
     * Each consumer gets the article of every ArticleItem in processItems, in the order it was
     * added.
     */
    val listeners = ArrayList<ArticleHandler>()

    @JvmField
    var items: MutableList<ListItem> = ArrayList()
    @JvmField
    var articles: MutableList<Article> = ArrayList()

    open fun addItems(items: List<ListItem>) {
        this.items.addAll(items)
    }

    /**
     * The order is fixed: source, then the RequestMapper step, then processItems (which may add a
     * network request), then FeedItemsAppender with true.
     */
    fun load(): Observable<List<ListItem>> {
        return source()
                .map(RequestMapper(1, this))
                .flatMap {
                    processItems(it as List<ListItem>)
                }
                .map(FeedItemsAppender(this, true))
    }

    abstract fun source(): Observable<List<ListItem>>

    abstract fun reset()

    abstract fun getSourceType(): String

    abstract fun isEndReached(): Boolean

    open fun onStart() {

    }

    /** The list's screen is gone; a loader that holds anything of it lets go here. */
    open fun release() {
    }

    /**
     * Keys are read in capitalised or lower-case form. Only ids of type 1 entries without Data are
     * requested: for example, entries (type 1, no data), (type 1, with data) and (type 2) request
     * just the first id.
     */
    open fun fetchArticles(requestData: JsonArray, urlParams: HashMap<String, String?>): Single<List<ListItem>> {
        val requestedArticles = HashSet<String>()
        requestData.asIterable().forEach {
            val obj = it.asJsonObject
            val id = obj.get(if (obj.has("Id")) "Id" else "id").asString
            val type = obj.get(if (obj.has("Type")) "Type" else "type").asInt
            val data = JsonHelper.getJsonObject(obj, "Data", "data")
            // Only single articles without embedded data have to be requested
            if (type == 1 && data == null) {
                requestedArticles.add(id)
            }
        }
        // With nothing to request, the list is built from requestData alone, with no network call.
        val itemsSource = if (requestedArticles.size == 0) {
            Single.fromCallable(CatalogViewModel(this, requestData))
        } else {
            requestByIds(requestedArticles, urlParams)
                    .subscribeOn(Schedulers.io())
                    .map(FiltersState(this, requestData))
        }
        // Both branches end in the same conversion to list items.
        return itemsSource.map(OnErrorMapper(FeedItemFactory()))
    }

    fun requestByIds(requestedArticles: HashSet<String>, urlParams: HashMap<String, String?>): Single<JsonElement> {
        // This writes into the caller's map, so the language entry stays there afterwards; a null
        // translationIso stores null.
        urlParams["language"] = translationIso
        return ArticleRequests.buildArticlesRequest(service, requestedArticles, getSourceType(), urlParams) as Single<JsonElement>
    }

    open fun processItems(items: List<ListItem>): Observable<List<ListItem>> {
        val needRelatedArticles = HashSet<String>()
        items.forEach {
            if (it is ArticleItem) {
                val article = it.article
                listeners.forEach {
                    it.onArticle(article)
                }
                // Sections whose id matches no article in links are collected: links holding
                // article a, with sections a and b, requests only b. The cast and section.id!!
                // throw if a section is not a HomeFeedItem or has no id.
                article.links?.run {
                    article.sections.forEach { section ->
                        section as HomeFeedItem
                        if (!this.any { section.id == (it as Article).id }) {
                            needRelatedArticles.add(section.id!!)
                        }
                    }
                }
            }
        }

        // Without a connection the items pass on unchanged, missing sections and all.
        return if (needRelatedArticles.isNotEmpty() && NetworkUtils.isNetworkConnected()) {
            requestByIds(needRelatedArticles, getRequestParams()).map(RelatedArticlesMapper(this, items)).toObservable()
        } else {
            Observable.just(items)
        }
    }

    open fun notifyResult(data: JsonArray, type: Int, replace: Int) {
        resultCallback?.let {
            // A throwing callback is logged and swallowed, so it never reaches the caller.
            try {
                it.apply(data, 1, replace)
            } catch (ex: Exception) {
                Logger2.e(ex)
            }
        }
    }

    fun notifyListener() {
        listener?.run {
            // This is a copy, so the published state does not follow later edits of articles.
            val articles = ArrayList(this@ArticleListLoader.articles)
            // This cast throws if the listener is not the article pager (its view model takes the
            // pager's events as its state).
            val viewModel = (this as ArticleFragment).viewModel
            viewModel.setState(ArticleEvent2.ArticleLoaded(articles))
        }
    }

    open fun getRequestParams(): HashMap<String, String?> {
        return HashMap()
    }

    open fun getArticles(): List<Article> {
        return articles
    }

    interface ArticleListListener

    /**
     * Matches use isSameAs in both lists. A matching item becomes a new ArticleItem that keeps the
     * old displayConfig.
     */
    open fun replaceArticle(newArticle: Article) {
        articles.replaceAll {
            if (it.isSameAs(newArticle)) {
                newArticle
            } else it
        }

        items.replaceAll {
            if (it is ArticleItem && it.article.isSameAs(newArticle)) {
                ArticleItem().apply {
                    this.article = newArticle
                    displayConfig = it.displayConfig
                }
            } else it
        }
    }

    open fun getItems(): List<ListItem> {
        return items
    }

    /**
     * Only the first match is removed. It is either an ArticleItem whose longArticleId equals id,
     * which is also dropped from articles with the listener told before the item goes, or a
     * PublicationItem whose info.id equals id.
     */
    fun removeArticle(id: String) {
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next is ArticleItem) {
                val a = next.article

                if (id == a.longArticleId) {
                    articles.remove(a)
                    notifyListener()

                    iterator.remove()
                    break
                }
            }

            if (next is PublicationItem) {
                if (next.info.id == id) {
                    iterator.remove()
                    break
                }
            }
        }
    }
}
