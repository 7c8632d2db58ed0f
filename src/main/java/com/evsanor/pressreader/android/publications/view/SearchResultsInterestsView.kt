package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.context.RouterHost
import app.publications.hub.SearchViewModel2
import app.publications.search.InterestsAdapter
import app.publications.ui3.InterestsListObserver
import app.publications.ui3.SearchInterestsScrollListener
import app.publications.ui3.SearchResultsLoadingObserver
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView
import java.lang.ref.WeakReference

/**
 * The interests page of the search: the interests found for the query, loading more as the list
 * nears its end. The search model is held weakly, like the other search pages do.
 */
class SearchResultsInterestsView(
    routerHost: RouterHost
) : FrameLayout(ContextThemeWrapper(routerHost as Context, R.style.Theme_Pressreader_Base_DayNight)) {
    var viewModelRef: WeakReference<SearchViewModel2> = WeakReference(null)
    var adapter: InterestsAdapter? = null
    var onClear: (() -> Unit)? = null
    val loadingStatusView: LoadingStatusView
    val itemsRecycler: RecyclerView

    init {
        LayoutInflater.from(context).inflate(R.layout.search_results_interests_view, this)
        loadingStatusView = findViewById(R.id.search_results_interests_loading_status_view)
        itemsRecycler = findViewById(R.id.search_results_interests_items_view)
        itemsRecycler.layoutManager = LinearLayoutManager(context)
        itemsRecycler.addOnScrollListener(SearchInterestsScrollListener(this))
    }

    /**
     * Shows the model's interests: the list follows its results and the status view their loading
     * and errors, until the page is bound again.
     */
    fun onMoreInterestsClicked(owner: LifecycleOwner, viewModel: SearchViewModel2) {
        onClear?.invoke()
        viewModelRef = WeakReference(viewModel)
        if (adapter == null) {
            adapter = InterestsAdapter(
                ArticleMenuPresenter().apply { listener = SearchResultsInterestsListener(this@SearchResultsInterestsView) },
                true
            ).also { itemsRecycler.adapter = it }
        }
        val interestsObserver = InterestsListObserver(this)
        val loadingObserver = SearchResultsLoadingObserver(this)
        viewModel.sourceSearchResults.observe(owner, interestsObserver)
        viewModel.sourceSearchResults.observe(owner, loadingObserver)
        onClear = {
            viewModel.sourceSearchResults.removeObserver(interestsObserver)
            viewModel.sourceSearchResults.removeObserver(loadingObserver)
        }
    }
}
