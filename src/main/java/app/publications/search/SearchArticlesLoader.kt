/*
 * Connects the search view model to ArticleListLoader. Each source() call creates a new
 * PublishSubject, stores it as pendingCallback and starts a search. ArticlesObserver, registered
 * on publicationsSource at construction, later sends the results into that subject or sets
 * exhausted. Items and articles come from the view model's current resource value. They are empty
 * whenever any part of that chain is missing.
 */
package app.publications.search

import androidx.lifecycle.LifecycleOwner
import app.catalog.items2.ArticleItem
import app.catalog.items2.ListItem
import app.core.Resource
import app.publications.hub.SearchViewModel2
import app.article2.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import feed.ArticleListLoader
import java.lang.ref.WeakReference

class SearchArticlesLoader(
    service: Service,
    lifecycleOwner: WeakReference<LifecycleOwner>,
    vm: WeakReference<SearchViewModel2>): ArticleListLoader(service) {

    private val viewModel = vm
    private val observer = ArticlesObserver(this)
    /**
     * This is replaced on every source() call, so only the latest subject receives results.
     */
    var pendingCallback: io.reactivex.subjects.PublishSubject<List<ListItem>>? = null
    var exhausted = false

    init {
        // Nothing is observed if either weak reference has already been cleared at construction.
        lifecycleOwner.get()?.let { viewModel.get()?.publicationsSource?.observe(it,observer) }
    }

    override fun onStart()
    {
        // This detaches the observer, so results that arrive afterwards no longer reach
        // pendingCallback.
        viewModel.get()?.publicationsSource?.removeObserver(observer)
    }

    override fun source(): io.reactivex.Observable<List<ListItem>> {
        val result = io.reactivex.subjects.PublishSubject.create<List<ListItem>>()
        pendingCallback = result
        viewModel.get()?.searchArticles()
        return result
    }

    override fun reset() = Unit
    override fun getArticles(): List<Article> {
        val list = currentItems() ?: return arrayListOf()
        // Keeps only ArticleItem entries; for example, [ArticleItem(a), other] gives [a].
        return list.asSequence().filterIsInstance<ArticleItem>().map { it.article }.toList()
    }
    override fun getItems(): List<ListItem> = currentItems() ?: arrayListOf()
    override fun getSourceType(): String = "search_article_list"
    override fun isEndReached(): Boolean = exhausted

    /**
     * A value that is not a Resource gives null here, and the callers turn null into an empty
     * list.
     */
    private fun currentItems() = viewModel.get()?.publicationsSource?.value?.let {
        (it as? Resource<ArticlesSearchResult>)?.data?.items
    }

}
