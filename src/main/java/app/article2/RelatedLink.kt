/*
 * Value record of a related link: href, text, continuation kind, optional type and title.
 */
package app.article2

data class RelatedLink(
    val href: String,
    val text: String,
    val rel: ContinuationType,
    val type: String?,
    val title: String?
)
