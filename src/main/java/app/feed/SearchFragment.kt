/*
 * Shows article search results for a query, optionally limited to one service. The constructor
 * puts the service and the query's string form into the arguments. The properties read them back:
 * the service on each access, and the query rebuilt lazily from JSON. onAttach reports the search
 * to analytics, and onViewCreated fills the search box and attaches an ArticleAdapter over a
 * SearchArticleList.
 */
package app.feed

import app.gallery.ServiceCursorHelper
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.di.AppComponent3
import app.search.SearchQuery
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.flow.base.FlowFragment
import analytics3.AnalyticsTracker.ContextName
import feed.SearchArticleList
import app.comments2.ArticleAdapter
import app.article3.ArticleOrigin
import org.json.JSONObject

/**
 * Search results screen; the query and optional service come in through the constructor, which
 * keeps them in the arguments, so the fragment manager can make the screen again after a restore.
 */
class SearchFragment() :
    FlowFragment() {

    constructor(service: Service?, searchQuery: SearchQuery) : this() {
        // The query is stored as its toString() text, which searchQuery later parses as a JSON
        // object. If that text is not JSON, the first read of searchQuery throws a JSONException.
        arguments = bundleOf("service" to service, "search_query" to searchQuery.toString())
    }

    /**
     * Re-read from the arguments on every access; null means no service was given.
     */
    val service: Service? get() = args.getParcelable("service")
    val searchQuery: SearchQuery by lazy {
        val saved = JSONObject(args.getString("search_query")!!)
        // Copies every key of the saved JSON into a fresh query's json object, so the rebuilt
        // query carries the saved fields in place of the ones it was created with.
        SearchQuery("").apply { saved.keys().forEach { json.put(it, saved.get(it)) } }
    }

    val screenType: ArticleOrigin = ArticleOrigin.Search

    override fun getCurrentMode(): ArticleOrigin? = screenType

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The analytics context is always ContextName.ForYou, whatever screen opened the search.
        AppComponent3.current().analyticsTracker.onSearch(requireActivity(), searchQuery.query, ContextName.ForYou)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchView().setQuery(searchQuery.query, false)
        // Without a service in the arguments, the list searches ServiceCursorHelper's current
        // service at the time the view is created.
        flowAdapter = ArticleAdapter(SearchArticleList(service ?: ServiceCursorHelper.currentService(), searchQuery), articleListener(), readerState().pdfDocumentController, readerState().readingSession, screenType, null)
        recyclerView?.adapter = flowAdapter
        setTitle(getString(R.string.search_results))
        searchView().setIconifiedByDefault(false)
    }
}
