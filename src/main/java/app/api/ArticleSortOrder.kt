package app.api

/** The order of article search results: by relevance, or by date (the server's "SortOrder"). */
enum class ArticleSortOrder {
    Relevance,
    Date
}
