/*
 * Gives a hub view holder three sort choices: relevance, alphabetical and publishing date. Each
 * pairs a localized label with a SearchSorting value.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.model.SearchSorting

class SortOptionsHolder(view: View) : HubAdapter.HubViewHolder(view) {
    val sortOptions = listOf(
        SortOption(view.context.getString(R.string.most_relevant), SearchSorting.Relevance),
        SortOption(view.context.getString(R.string.sort_alphabet), SearchSorting.Alphabet),
        SortOption(view.context.getString(R.string.most_recently_published), SearchSorting.PublishingDate)
    )

    /**
     * toString returns the label, and ArrayAdapter uses it as each row's text.
     */
    class SortOption(val description: String, val sorting: SearchSorting) {
        override fun toString() = description
    }
}
