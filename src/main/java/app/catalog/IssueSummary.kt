/*
 * Plain holder of an issue's title, page count and newspaper cids.
 */
package app.catalog

class IssueSummary(
    id: String,
    val title: String,
    val pageCount: Int,
    val newspaperCids: List<String>
)
