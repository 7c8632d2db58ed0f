/*
 * Handles a click by kind: 0 presses back on the activity found for a PageViewToolbar target, 1
 * clicks the similar-status view of an ArticleCardBase target if it exists, and any other kind
 * closes a SearchView target, passing its initialized flag.
 */
package com.evsanor.pressreader.android.newspaperview

import app.context.RouterLookup

import android.view.View
import com.evsanor.pressreader.android.search.SearchView
import app.context.NavigationRouter
import app.articles.preview.ArticleCardBase

class SearchClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when(kind) {
            0 -> RouterLookup.getActivity((target as PageViewToolbar).context)!!.onBackPressed()
            1 -> (target as ArticleCardBase).statusSimilarView?.callOnClick()
            else -> (target as SearchView).closeSearch(true, (target as SearchView).initialized)
        }
    }
}
