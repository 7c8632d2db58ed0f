/*
 * Groups an issue's date, slug and page number, all kept as strings.
 */
package app.gallery

data class RichMediaVideoData (
    val issueDate: String,
    val issueSlug: String,
    val pageNumber: String
)
