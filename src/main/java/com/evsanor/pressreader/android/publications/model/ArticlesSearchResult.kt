/*
 * One batch of article search results for a query, with the offset it starts at; items may be
 * null.
 */
package com.evsanor.pressreader.android.publications.model

import app.catalog.items2.ListItem

data class ArticlesSearchResult(
        val items: List<ListItem>?,
        val startOffset: Int,
        val query: String
)
