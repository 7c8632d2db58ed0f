/*
 * Holds where playback starts: an optional article to jump to and a page.
 */
package app.article.model

data class RadioPreconditions(
    val jumpToArticle: String?,
    val jumpToPage: Int,
)
