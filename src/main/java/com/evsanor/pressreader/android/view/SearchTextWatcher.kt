/*
 * Keeps the search view in step with typed text: after each edit it sets the close button's
 * visibility, passes the query to the optional listener and refreshes the view.
 */
package com.evsanor.pressreader.android.view

import com.evsanor.pressreader.android.search.SearchView

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class SearchTextWatcher(private val searchView: SearchView) : TextWatcher {

	override fun afterTextChanged(editable: Editable?) {
		val query = editable.toString()
		val isEmpty = query.isEmpty()
		// the close button is hidden while the progress indicator is shown
		val closeVisibility = if (isEmpty || searchView.progressIndicator.visibility == View.VISIBLE) View.GONE else View.VISIBLE
		searchView.searchClose.visibility = closeVisibility
		searchView.listener?.onQueryChanged(query)
		searchView.refresh()
	}

	override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

}
