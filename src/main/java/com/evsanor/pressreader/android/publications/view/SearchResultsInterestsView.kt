package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.context.RouterHost
import app.publications.hub.SearchViewModel2
import app.publications.search.InterestsAdapter
import app.publications.ui3.InterestsListObserver
import app.publications.ui3.SearchInterestsObserverLambda
import app.publications.ui3.SearchInterestsScrollListener
import app.publications.ui3.SearchResultsLoadingObserver
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView
import java.lang.ref.WeakReference

/**
 * The interests page of the search results: a grid of the interests found for the query, loaded
 * page by page as it scrolls; choosing one opens it in the home feed.
 */
class SearchResultsInterestsView(routerHost: RouterHost) : FrameLayout(routerHost as Context) {

    lateinit var itemsRecycler: RecyclerView
    lateinit var loadingStatusView: LoadingStatusView
    var adapter: InterestsAdapter? = null

    /** Weak so the page does not keep the view model alive. */
    var viewModelRef = WeakReference<SearchViewModel2>(null)
    var onClear: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.search_results_interests_view, this)
        itemsRecycler = findViewById(R.id.search_results_interests_items_view)
        loadingStatusView = findViewById(R.id.search_results_interests_loading_status_view)
        itemsRecycler.layoutManager = GridLayoutManager(context, resources.getInteger(R.integer.publications_column_count))
    }

    /**
     * Binds the page to the view model once it is laid out: the interests found fill the grid, and
     * their loading state shows in the status view.
     */
    fun onMoreInterestsClicked(owner: LifecycleOwner, viewModel: SearchViewModel2) {
        onClear?.invoke()
        viewModelRef = WeakReference(viewModel)
        val presenter = ArticleMenuPresenter().apply { listener = SearchResultsInterestsListener(this@SearchResultsInterestsView) }
        adapter = InterestsAdapter(presenter, false)
        itemsRecycler.adapter = adapter
        itemsRecycler.clearOnScrollListeners()
        itemsRecycler.addOnScrollListener(SearchInterestsScrollListener(this))
        val loadingObserver = SearchResultsLoadingObserver(this)
        val interestsObserver = InterestsListObserver(this)
        viewModel.sourceSearchResults.observe(owner, loadingObserver)
        viewModel.sourceSearchResults.observe(owner, interestsObserver)
        onClear = SearchInterestsObserverLambda(this, loadingObserver, interestsObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onClear?.invoke()
        onClear = null
    }
}
