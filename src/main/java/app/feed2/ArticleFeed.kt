/*
 * Presents loaded articles as a feed walked one article at a time, with index and items as the
 * position state every method reads and changes. At construction it reads the loader's items,
 * keeps those with a short title and starts at the article matching key. loadMore steps forward
 * and fetches more from provider.load() near the end. release steps back and, for a
 * SectionFeedBase loader, prepends earlier items near the start. Each move announces the new
 * current item through requestThumbnail, and every subscription goes into the inherited
 * disposables.
 */
package app.feed2

import android.text.TextUtils
import app.article.model.ArticleGroup
import app.article.model.ArticleItem
import app.catalog.items2.ListItem
import app.catalog.items2.ArticleItem as CatalogArticleItem
import app.di.AppComponent3 as AppComponent
import app.state.ArticleChange
import app.state.IdleState
import app.state.OpenState
import app.state.ReadyState
import app.article2.Article
import app.more.TaggedConsumer as RenderTaskConsumer
import feed.AppendLoadedBlocks
import feed.ArticleListLoader
import feed.FeedItemsAppender as LoadedBlocksMapper
import feed.SectionFeedBase
import io.reactivex.Single
import java.util.ArrayList

// Keeps only the articles that have a short title
private class ArticleFilter private constructor() : Function1<List<ArticleItem>, List<ArticleItem>> {
    /**
     * An entry whose article is null has no short title and is dropped; the result is a new list.
     */
    override fun invoke(radioArticles: List<ArticleItem>): List<ArticleItem> {
        return radioArticles.filter { !TextUtils.isEmpty(it.article?.shortTitle) }
            .toList()
    }

    companion object {
        /**
         * The private constructor leaves this shared instance as the only one.
         */
        val instance = ArticleFilter()
    }
}

class ArticleFeed(val key: String?, val provider: ArticleListLoader, val section: String?) : ThumbnailLoader() {

    /**
     * The current position is reported as the page count, so it changes as loadMore and release
     * move.
     */
    override fun getPageCount(): Int = index

    override fun getIssueCount(): Int = 0

    override fun getTitle(): String = "en"

    var index = 0

    val items = ArrayList<ArticleItem>()

    /**
     * Single.fromCallable runs the callable when subscribed, on the constructor's thread, since no
     * scheduler is set. So provider, section, index and items must be initialized above this
     * block. Only this initial list passes through ArticleFilter, and later appended or prepended
     * items are not filtered.
     */
    init {
        disposables.add(
            Single.fromCallable(LoadedDataCallable(this)).map(ArticleFilter.instance)
                .subscribe(RenderTaskConsumer(1) { list: List<ArticleItem> ->
                    items.addAll(list)
                    // The feed starts on the article it was opened for (key, the article's name), as
                    // IssuePlayer starts on its jumpToArticle; the first when it is not listed.
                    items.indexOfFirst { key.equals(it.articleKey, true) || key.equals(it.articleId, true) }.takeIf { it >= 0 }?.let { index = it }
                    // The items are at hand: listeners are told, as the issue and single-article sources tell theirs.
                    listeners.onNext(EmptyCallback())
                })
        )
    }

    override fun getPages(page: Int): List<ArticleItem>? {
        return null
    }

    override fun getArticles(): List<ArticleGroup>? {
        return null
    }

    override fun selectPage(page: Int) {}

    override fun isLoading(): Boolean {
        return AppComponent.current().userSettings.isUseLocalTts
    }

    override fun refresh() {
        // Nothing is requested while items holds no element at index.
        if (index >= items.size) return
        // Re-announces the current item with OpenState without moving index.
        requestThumbnail(ArticleChange(items[index], OpenState.INSTANCE))
    }

    override fun pause() {
        // Passing true skips the policy check, so the feed advances whenever a next item exists.
        loadMore(true)
    }

    override fun resume() {
        // Advances only if the inherited policy accepts the current item.
        loadMore(backwards = false)
    }

    override fun cancel() {}

    override fun release() {
        // At the first item there is nothing to step back to.
        if (index == 0) {
            return
        }
        index--
        requestThumbnail(ArticleChange(items[index], ReadyState.INSTANCE))
        // Near the start (index 0 to 2 after the step), earlier items are requested, but only when
        // the loader is a SectionFeedBase.
        if (index <= 2) {
            val provider = provider
            if (provider is SectionFeedBase) {
                disposables.add(
                    provider.loadItems().map(AppendLoadedBlocks(provider))
                        .map(LoadedBlocksMapper(provider, false))
                        .map { flowObjects -> toItems(flowObjects) }
                        .subscribe { list ->
                            items.addAll(0, list)
                            // Shifting index by the prepended count keeps it on the same article;
                            // at index 1 with 4 items prepended it becomes 5.
                            index += list.size
                        }
                )
            }
        }
    }

    override fun previousSection() {}

    override fun savePosition() {}

    /**
     * Keeps only catalog article items and expands each into its article followed by its links, in
     * order; items A (links L1, L2) and B give A, L1, L2, B, each tagged with this feed's section.
     */
    fun toItems(list: List<ListItem>): List<ArticleItem> {
        val arrayList = list.filterIsInstance(CatalogArticleItem::class.java)

        val array = ArrayList<Article>()
        for (it in arrayList) {
            val articles: MutableList<Article> = mutableListOf(it.article)

            val links = it.article.links
            if (links != null) {
                articles.addAll(links as Collection<Article>)
            }
            array.addAll(articles)
        }
        val arrayList2 = ArrayList<ArticleItem>(array.size)
        for (article in array) {
            arrayList2.add(ArticleItem(article, section))
        }
        return arrayList2.toList()
    }

    /**
     * Moves only when a next item exists, and then either backwards is true or the policy accepts
     * the current item.
     */
    fun loadMore(backwards: Boolean) {
        if (index < items.size && (backwards || policy.handle(
                items[index]
            )) && index < items.size - 1
        ) {
            // The pre-increment announces the new current item with IdleState.
            requestThumbnail(ArticleChange(items[++index], IdleState.INSTANCE))
            // Reaching one of the last two items triggers a load; with 5 items, stepping from 2 to
            // 3 meets 3 >= 3. The results are appended.
            if (index >= items.size - 2) {
                disposables.add(provider.load().map(
                    ResultMapper(0, { flowObjects: List<ListItem> -> toItems(flowObjects) })
                ).subscribe { list -> items.addAll(list as List<ArticleItem>) })
            }
        }
    }

}
