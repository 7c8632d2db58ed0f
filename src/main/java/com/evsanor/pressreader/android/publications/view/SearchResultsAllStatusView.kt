/*
 * A loading status view whose only change is the layout it shows; the one-argument constructor
 * passes null attributes and the two-argument one passes style 0.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet

import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView

class SearchResultsAllStatusView : LoadingStatusView {

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    /**
     * The base view is assumed to inflate whatever layout id this returns.
     */
    override fun getLayoutId(): Int {
        return R.layout.search_results_all_status_view
    }

}
