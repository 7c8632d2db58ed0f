package com.evsanor.pressreader.android.publications.model

/**
 * The order of publication search results, as the sort spinner offers it (positions 0, 1, 2).
 */
enum class SearchSorting {
    Relevance,
    Alphabet,
    PublishingDate
}
