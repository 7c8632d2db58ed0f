/*
 * Pairs search text with the sort chosen for a publications search.
 */
package com.evsanor.pressreader.android.publications.model

data class PublicationsSearchQuery(
        val text: String,
        val sorting: SearchSorting)
