/*
 * Turns one page's data into a reader page whose index, name and section follow the page number
 * and whose size is a rectangle at the origin.
 */
package app.document

import app.article2.IssuePage
import app.article2.LayoutRect
import app.article2.Link
import featured.document.dto.DocumentInfo
class DocumentPage(data: DocumentInfo.DocumentData.Page.PageData) : IssuePage() {

    init {
        data.run {
            pageIndex = pageNumber
            name = pageIndex.toString()

            section = pageIndex.toString()

            sizes = intArrayOf(50, 50)

            size = LayoutRect(0, 0, width, height)

            // Keeps only "Hyperlink" elements, with each area turned into a rectangle through
            // toInt; null elements leave articles null.
            articles = elements?.filter { it.type == "Hyperlink" }?.map { link ->
                link.run {
                    Link(type, url, areas.map {
                        LayoutRect(it.x.toInt(), it.y.toInt(), it.width.toInt(), it.height.toInt())
                    })
                }
            }?.toList()
        }
    }
}
